/*
 * Binds the icon_label_card layout, a ConstraintLayout root holding one image and one text view.
 * inflate creates the root without attaching it, adds it to parent when attachToParent is true,
 * and returns what bind builds; bind resolves both children or throws.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;


public final class IconLabelCardBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout container;

  public final AppCompatImageView icon;

  public final AppCompatTextView label;

  private IconLabelCardBinding(ConstraintLayout rootView, ConstraintLayout container,
      AppCompatImageView icon, AppCompatTextView label) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.label = label;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static IconLabelCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.icon_label_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IconLabelCardBinding bind(View rootView) {
    // When a lookup fails, id holds the view id that was not found.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    // The root cast has already run before this block, so a root that is not a ConstraintLayout
    // throws ClassCastException before any child is checked. If icon_061d is missing, the label is
    // never looked up and the message names icon_061d.
    missingId: {
      id = R.id.icon_061d;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label_061e;
      AppCompatTextView label = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // container is passed twice because the root serves as both rootView and the container
      // field.
      return new IconLabelCardBinding(container, container, icon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
