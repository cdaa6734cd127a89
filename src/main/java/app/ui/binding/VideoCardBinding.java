/*
 * Binds the video_card layout: a ConstraintLayout root with an AspectRatioFrameLayout, a
 * TextureView video surface, two Lottie animation views, four image views, two text views and an
 * overlay view. inflate builds the hierarchy from the resource and passes its root to bind, which
 * looks up all eleven child ids in a fixed order. The binding is built only when every lookup
 * finds a view. The first id that finds none stops the process and is reported by resource name in
 * a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The private constructor leaves bind as the only way to get an instance, and all fields are
 * final.
 */
public final class VideoCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AspectRatioFrameLayout videoContainer;

  @NonNull
  public final AppCompatImageView leadingIcon;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final AppCompatImageView statusIcon;

  @NonNull
  public final AppCompatTextView bookmarkState;

  @NonNull
  public final View overlay;

  @NonNull
  public final AppCompatImageView thumbnail;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final LottieAnimationView bookmarkAnimation;

  /**
   * The TextureView is located by its own id below the root, separately from the videoContainer
   * lookup.
   */
  @NonNull
  public final TextureView videoSurface;

  @NonNull
  public final AppCompatImageView trailingIcon;

  /**
   * Stores the views as given; bind has already rejected every null before calling this.
   */
  private VideoCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AspectRatioFrameLayout videoContainer, @NonNull AppCompatImageView leadingIcon,
      @NonNull LottieAnimationView loadingAnimation, @NonNull AppCompatImageView statusIcon,
      @NonNull AppCompatTextView bookmarkState, @NonNull View overlay,
      @NonNull AppCompatImageView thumbnail, @NonNull AppCompatTextView label,
      @NonNull LottieAnimationView bookmarkAnimation, @NonNull TextureView videoSurface,
      @NonNull AppCompatImageView trailingIcon) {
    this.rootView = rootView;
    this.videoContainer = videoContainer;
    this.leadingIcon = leadingIcon;
    this.loadingAnimation = loadingAnimation;
    this.statusIcon = statusIcon;
    this.bookmarkState = bookmarkState;
    this.overlay = overlay;
    this.thumbnail = thumbnail;
    this.label = label;
    this.bookmarkAnimation = bookmarkAnimation;
    this.videoSurface = videoSurface;
    this.trailingIcon = trailingIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent given but attachToRoot false, the inflater applies the parent's layout params
    // and returns the new root, which bind requires.
    View root = inflater.inflate(R.layout.video_card, parent, false);
    // A true flag calls addView on parent directly, so parent must not be null then.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoCardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by its resource name.
    int id;
    // Lookups follow field order and a break leaves id at the first failure, so if both
    // status_icon and video_surface are absent, the message names status_icon.
    missingId: {
      id = R.id.video_container;
      AspectRatioFrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.leading_icon_06a5;
      AppCompatImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = R.id.loading_animation_06a6;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.status_icon;
      AppCompatImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.bookmark_state;
      AppCompatTextView bookmarkState = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkState == null) {
        break missingId;
      }

      id = R.id.overlay_06a9;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.thumbnail_06aa;
      AppCompatImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.label_06ab;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.bookmark_animation;
      LottieAnimationView bookmarkAnimation = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkAnimation == null) {
        break missingId;
      }

      id = R.id.video_surface;
      TextureView videoSurface = ViewBindings.findChildViewById(rootView, id);
      if (videoSurface == null) {
        break missingId;
      }

      id = R.id.trailing_icon_06ae;
      AppCompatImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      // Reached only after all eleven checks pass; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new VideoCardBinding((ConstraintLayout) rootView, videoContainer, leadingIcon,
          loadingAnimation, statusIcon, bookmarkState, overlay, thumbnail, label,
          bookmarkAnimation, videoSurface, trailingIcon);
    }
    // getResourceName returns the package:type/entry form of the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
