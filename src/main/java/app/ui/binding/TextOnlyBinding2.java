/*
 * Binds a layout that consists of a single AppCompatTextView, so the root and the text view are
 * the same object. Inflation goes through bind without any child lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class TextOnlyBinding2 implements ViewBinding {
  private final AppCompatTextView rootView;

  public final AppCompatTextView textView;

  private TextOnlyBinding2(AppCompatTextView rootView, AppCompatTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  public AppCompatTextView getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists; attachToParent true needs a non-null parent for addView.
   */
  public static TextOnlyBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.text_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TextOnlyBinding2 bind(View rootView) {
    // No child is looked up here, so a null root is rejected explicitly instead of failing later
    // in a cast or lookup.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is itself the text view.
    AppCompatTextView textView = (AppCompatTextView) rootView;

    // Both fields hold the same view; a root that is not an AppCompatTextView throws
    // ClassCastException on the cast above.
    return new TextOnlyBinding2((AppCompatTextView) rootView, textView);
  }
}
