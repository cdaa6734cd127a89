/*
 * Binds a small item layout made of a label between two spacers inside a ConstraintLayout root.
 * inflate inflates the layout and hands the root to bind. bind finds the bottom spacer, the top
 * spacer and the label in that order, and builds the instance only if all three exist. Otherwise
 * it throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class SpacedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final Space topSpace;

  /**
   * Private; the two Space parameters share a type, so swapping them in the call in bind would
   * compile and silently exchange top and bottom.
   */
  private SpacedItemBinding(@NonNull ConstraintLayout rootView, @NonNull Space bottomSpace,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView labelText,
      @NonNull Space topSpace) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.contentLayout = contentLayout;
    this.labelText = labelText;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpacedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false supplies layout parameters without changing which view
    // is returned. Passing true for attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.spaced_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpacedItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block and is reported by name.
    int id;
    missingId: {
      id = R.id.bottom_space_08e1;
      Space bottomSpace = (Space) ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      // contentLayout is the root itself, cast rather than looked up, so the root and
      // contentLayout are the same object. A root that is not a ConstraintLayout throws
      // ClassCastException here, after only the bottom spacer has been checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.top_space;
      Space topSpace = (Space) ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.label_text_08e4;
      AppCompatTextView labelText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      return new SpacedItemBinding((ConstraintLayout) rootView, bottomSpace, contentLayout,
          labelText, topSpace);
    }
    // Reports the id held when the block was left. For example, if the top spacer lookup returned
    // null, the message names the top spacer's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
