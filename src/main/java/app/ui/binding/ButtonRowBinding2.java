/*
 * Binds the views of the button_row_2 layout, whose root is a ConstraintLayout, to typed public
 * fields. inflate builds the layout without attaching it, adds it to the parent if asked, and then
 * hands the root to bind. bind looks up every required child by id and throws if any is absent;
 * the private constructor only stores what bind found.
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

import com.google.android.material.button.MaterialButton;


public final class ButtonRowBinding2 implements ViewBinding {
  /**
   * This is the same object as container, because bind passes the root cast to ConstraintLayout
   * for both.
   */
  private final ConstraintLayout rootView;

  public final MaterialButton actionButton;

  public final AppCompatImageView leadingIcon;

  public final AppCompatTextView subtitle;

  public final AppCompatImageView trailingIcon;

  public final ConstraintLayout container;

  public final AppCompatTextView title;

  private ButtonRowBinding2(ConstraintLayout rootView, MaterialButton actionButton,
      AppCompatImageView leadingIcon, AppCompatTextView subtitle,
      AppCompatImageView trailingIcon, ConstraintLayout container, AppCompatTextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.leadingIcon = leadingIcon;
    this.subtitle = subtitle;
    this.trailingIcon = trailingIcon;
    this.container = container;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ButtonRowBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without
    // attaching the view; attaching happens once, below. When attachToParent is true, parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.button_row_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ButtonRowBinding2 bind(View rootView) {
    // When a lookup fails, id holds the view id that was not found.
    int id;
    // Each step sets id before searching, so a break leaves id naming the first missing view in
    // this order. For example, if action_button_08a2 is found but leading_icon is absent, the
    // message ends with the leading_icon resource name. A child of the wrong type fails its cast
    // with ClassCastException instead.
    missingId: {
      id = R.id.action_button_08a2;
      MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.leading_icon;
      AppCompatImageView leadingIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = R.id.subtitle_08a4;
      AppCompatTextView subtitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.trailing_icon;
      AppCompatImageView trailingIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.title_08a7;
      AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ButtonRowBinding2(container, actionButton, leadingIcon, subtitle, trailingIcon,
          container, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
