/*
 * Maps twelve child views of a card layout onto typed public fields. There is no inflate here, so
 * callers must supply an already inflated root to bind. bind checks each id in a fixed order and
 * stops at the first absent one, throwing an exception that carries its resource name. Only when
 * every lookup succeeds does it cast the root to ConstraintLayout and build the holder.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every public field is final and set once in the private constructor, so a bound instance always
 * points at the same views.
 */
public final class CardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrow;

  /**
   * Typed as plain View, so any widget type with this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView footer;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView thumbnail;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatImageView star;

  @NonNull
  public final AppCompatTextView caption;

  @NonNull
  public final AppCompatImageView flag;

  @NonNull
  public final AppCompatImageView ribbon;

  @NonNull
  public final AppCompatTextView subtitle;

  private CardBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView arrow,
      @NonNull View divider, @NonNull AppCompatImageView image, @NonNull AppCompatTextView footer,
      @NonNull AppCompatImageView icon, @NonNull AppCompatImageView thumbnail,
      @NonNull AppCompatTextView title, @NonNull AppCompatImageView star,
      @NonNull AppCompatTextView caption, @NonNull AppCompatImageView flag,
      @NonNull AppCompatImageView ribbon, @NonNull AppCompatTextView subtitle) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.divider = divider;
    this.image = image;
    this.footer = footer;
    this.icon = icon;
    this.thumbnail = thumbnail;
    this.title = title;
    this.star = star;
    this.caption = caption;
    this.flag = flag;
    this.ribbon = ribbon;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBinding bind(@NonNull View rootView) {
    // The first view that is missing breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookup order is arrow, divider, image, footer, icon, thumbnail, title, star, caption,
      // flag, ribbon, subtitle. It matches the constructor's argument order, and the first gap in
      // it decides the error.
      id = R.id.arrow;
      AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // Because the local is a View, this lookup only fails when no view carries the id,
      // regardless of its class.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.footer;
      AppCompatTextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      AppCompatImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // Each findChildViewById result is assigned to the declared widget type, so a view of
      // another class under this id throws ClassCastException rather than reaching the missing-id
      // path.
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.star;
      AppCompatImageView star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      id = R.id.caption;
      AppCompatTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.flag;
      AppCompatImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.ribbon;
      AppCompatImageView ribbon = ViewBindings.findChildViewById(rootView, id);
      if (ribbon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // Arguments must stay in constructor order, since several neighbours share a type: swapping
      // icon and thumbnail would compile and silently bind the wrong views.
      return new CardBinding((ConstraintLayout) rootView, arrow, divider, image, footer, icon,
          thumbnail, title, star, caption, flag, ribbon, subtitle);
    }
    // For an id found in no child, getResourceName turns the integer into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
