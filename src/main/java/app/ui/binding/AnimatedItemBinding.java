/*
 * Holds typed references to the ten required child views of the animated_item layout and to its
 * ConstraintLayout root, so callers can reach them without repeated findViewById calls. inflate
 * builds the view hierarchy from the layout resource and hands its root to bind. bind looks up
 * each child id in a fixed order and builds the binding only if every view is found. The first id
 * that finds no view ends the lookup and is reported by resource name in a NullPointerException,
 * so a binding instance always has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The constructor is private, so instances come only from bind, and every view field is final and
 * set once.
 */
public final class AnimatedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bottomDivider;

  @NonNull
  public final LottieAnimationView emptyAnimation;

  @NonNull
  public final AppCompatImageView emptyAnimationIcon;

  @NonNull
  public final View animationBackground;

  @NonNull
  public final AppCompatImageView emptyIcon;

  @NonNull
  public final AppCompatTextView emptyAnimationText;

  @NonNull
  public final AppCompatTextView emptyText;

  @NonNull
  public final AppCompatImageView actionIcon;

  @NonNull
  public final View separator;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Stores the views exactly as bind found them; no checks happen here because bind has already
   * rejected every null.
   */
  private AnimatedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bottomDivider, @NonNull LottieAnimationView emptyAnimation,
      @NonNull AppCompatImageView emptyAnimationIcon, @NonNull View animationBackground,
      @NonNull AppCompatImageView emptyIcon, @NonNull AppCompatTextView emptyAnimationText,
      @NonNull AppCompatTextView emptyText, @NonNull AppCompatImageView actionIcon,
      @NonNull View separator, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.emptyAnimation = emptyAnimation;
    this.emptyAnimationIcon = emptyAnimationIcon;
    this.animationBackground = animationBackground;
    this.emptyIcon = emptyIcon;
    this.emptyAnimationText = emptyAnimationText;
    this.emptyText = emptyText;
    this.actionIcon = actionIcon;
    this.separator = separator;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimatedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // and still return the inflated root, which bind needs; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.animated_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimatedItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by its resource name.
    int id;
    // Lookups run in field order and a break leaves id at the first failure, so if both
    // bottom_divider and title are absent, only bottom_divider is reported.
    missingId: {
      id = R.id.bottom_divider;
      AppCompatImageView bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.empty_animation;
      LottieAnimationView emptyAnimation = ViewBindings.findChildViewById(rootView, id);
      if (emptyAnimation == null) {
        break missingId;
      }

      id = R.id.empty_animation_icon;
      AppCompatImageView emptyAnimationIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyAnimationIcon == null) {
        break missingId;
      }

      id = R.id.animation_background;
      View animationBackground = ViewBindings.findChildViewById(rootView, id);
      if (animationBackground == null) {
        break missingId;
      }

      id = R.id.empty_icon;
      AppCompatImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.empty_animation_text;
      AppCompatTextView emptyAnimationText = ViewBindings.findChildViewById(rootView, id);
      if (emptyAnimationText == null) {
        break missingId;
      }

      id = R.id.empty_text_0693;
      AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.action_icon;
      AppCompatImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title_0696;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast requires the passed root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new AnimatedItemBinding((ConstraintLayout) rootView, bottomDivider, emptyAnimation,
          emptyAnimationIcon, animationBackground, emptyIcon, emptyAnimationText, emptyText,
          actionIcon, separator, title);
    }
    // The message ends with the resource name in package:type/entry form, resolved through the
    // root's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
