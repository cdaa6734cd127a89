/*
 * Binds the text_only_3 layout: a ConstraintLayout root, which is also exposed as contentLayout,
 * and a single title text. inflate loads the layout and forwards the root to bind. bind checks the
 * one child id and throws NullPointerException naming it if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextOnlyBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, set by casting the root in bind.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView titleText;

  private TextOnlyBinding3(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextOnlyBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.text_only_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextOnlyBinding3 bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error below.
    int id;
    missingId: {
      // The cast runs before the lookup, so a root of another type fails with ClassCastException
      // before title_text_0882 is checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.title_text_0882;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new TextOnlyBinding3((ConstraintLayout) rootView, contentLayout, titleText);
    }
    // When the title is missing, the message ends in ":id/title_text_0882".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
