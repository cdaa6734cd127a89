/*
 * Wraps the text_root layout, whose root is itself an AppCompatTextView, so there are no children
 * to look up. inflate loads the layout, attaches it if asked, and hands it to bind. bind rejects
 * null and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class TextRootBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private TextRootBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.text_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextRootBinding bind(@NonNull View rootView) {
    // This explicit null check replaces the id lookups of the other bindings: it is the only
    // failure besides a wrong root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the root is not an AppCompatTextView.
    return new TextRootBinding((AppCompatTextView) rootView);
  }
}
