/*
 * Binds the button_row layout: inflate builds it from the resource, and bind gathers seven child
 * views plus the root ConstraintLayout, which it stores a second time as contentLayout. bind
 * checks the child ids one by one in a fixed order and throws a NullPointerException naming the
 * first missing id, so an instance never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class ButtonRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final AppCompatImageView arrowIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialButton actionButton;

  /**
   * Refers to the same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView statusLabel;

  private ButtonRowBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton button,
      @NonNull AppCompatTextView label, @NonNull LinearLayoutCompat container,
      @NonNull AppCompatImageView arrowIcon, @NonNull View divider,
      @NonNull MaterialButton actionButton, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatTextView statusLabel) {
    this.rootView = rootView;
    this.button = button;
    this.label = label;
    this.container = container;
    this.arrowIcon = arrowIcon;
    this.divider = divider;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.statusLabel = statusLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only for layout params; with attachToRoot false the call returns the new
    // root instead of the parent.
    View root = inflater.inflate(R.layout.button_row, parent, false);
    // A true flag needs a non-null parent, since addView is invoked on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by its resource name.
    int id;
    // Breaking out of this block keeps id at the failed lookup, and the code after the block turns
    // that id into the error message.
    missingId: {
      id = R.id.button_08c4;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.label_08c5;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.container_08c6;
      LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.arrow_icon;
      AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.divider_08c8;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.action_button_08c9;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The root itself is the content layout, so it is taken by cast rather than searched for
      // among the children; a root that is not a ConstraintLayout causes a ClassCastException
      // here, before status_label is checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.status_label;
      AppCompatTextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      // contentLayout fills both the root parameter and the contentLayout parameter.
      return new ButtonRowBinding(contentLayout, button, label, container, arrowIcon, divider,
          actionButton, contentLayout, statusLabel);
    }
    // Only reached after a break; getResourceName turns the numeric id into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
