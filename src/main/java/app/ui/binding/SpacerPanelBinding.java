/*
 * Binds a panel with a label and two texts framed by left and right spacers, using the legacy
 * support Space class. inflate inflates the layout and passes the root to bind. bind looks up the
 * two spacers and the label, then the primary and secondary texts, and also uses the root itself
 * as the container. An instance is built only when every view is found; the first absent one
 * triggers a NullPointerException naming its id.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;

public final class SpacerPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Space leftSpace;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final Space rightSpace;

  @NonNull
  public final AppCompatTextView primaryText;

  @NonNull
  public final AppCompatTextView secondaryText;

  /**
   * Private. The parameter order (spaces, label, container, texts) differs from the field order,
   * but the assignments go by name, so only the call in bind has to follow this list. The two
   * Space and three text parameters can be swapped without a compile error.
   */
  private SpacerPanelBinding(@NonNull ConstraintLayout rootView, @NonNull Space leftSpace,
      @NonNull Space rightSpace, @NonNull AppCompatTextView labelText,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView primaryText,
      @NonNull AppCompatTextView secondaryText) {
    this.rootView = rootView;
    this.container = container;
    this.leftSpace = leftSpace;
    this.labelText = labelText;
    this.rightSpace = rightSpace;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpacerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false with the parent gives the root layout parameters while returning the root
    // itself. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.spacer_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpacerPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block and is reported by name.
    int id;
    missingId: {
      id = R.id.left_space;
      Space leftSpace = (Space) ViewBindings.findChildViewById(rootView, id);
      if (leftSpace == null) {
        break missingId;
      }

      id = R.id.right_space;
      Space rightSpace = (Space) ViewBindings.findChildViewById(rootView, id);
      if (rightSpace == null) {
        break missingId;
      }

      id = R.id.label_text_08dd;
      AppCompatTextView labelText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // container is the root cast, so getRoot and container return the same object. The cast runs
      // after the label check, so a wrong root type shows up only once the first three views are
      // found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.primary_text;
      AppCompatTextView primaryText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      AppCompatTextView secondaryText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      return new SpacerPanelBinding((ConstraintLayout) rootView, leftSpace, rightSpace, labelText,
          container, primaryText, secondaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
