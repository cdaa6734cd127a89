/*
 * Binds a video player layout built around a TextureView inside an aspect-ratio frame, with
 * overlay, shutter and controls views under a RelativeLayout root. Both inflate overloads end in
 * bind. bind finds the video frame, overlay, texture view, shutter and controls in order, and
 * treats the root itself as the player container. The instance is built only when all are present;
 * the first absent view raises a NullPointerException naming its id.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.AspectRatioFrameLayout;

public final class TexturePlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout controlsLayout;

  @NonNull
  public final RelativeLayout playerContainer;

  @NonNull
  public final FrameLayout overlayFrame;

  /**
   * Held as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View shutterView;

  @NonNull
  public final TextureView textureView;

  @NonNull
  public final AspectRatioFrameLayout videoFrame;

  /**
   * Private. The overlay and video frames are both FrameLayout-based, and the parameter list must
   * line up with the call in bind, because the compiler cannot catch swaps between related types.
   */
  private TexturePlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout controlsLayout, @NonNull RelativeLayout playerContainer,
      @NonNull FrameLayout overlayFrame, @NonNull View shutterView,
      @NonNull TextureView textureView, @NonNull AspectRatioFrameLayout videoFrame) {
    this.rootView = rootView;
    this.controlsLayout = controlsLayout;
    this.playerContainer = playerContainer;
    this.overlayFrame = overlayFrame;
    this.shutterView = shutterView;
    this.textureView = textureView;
    this.videoFrame = videoFrame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TexturePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached and the inflated root gets no layout parameters from
    // a parent. Its own layout attributes therefore take effect only once it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TexturePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false with the parent yields parent-derived layout parameters and returns the root
    // itself. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.texture_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TexturePlayerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block and is reported by name.
    int id;
    missingId: {
      id = R.id.video_frame_00f8;
      AspectRatioFrameLayout videoFrame = (AspectRatioFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (videoFrame == null) {
        break missingId;
      }

      // playerContainer is the root cast, not a lookup, so it and getRoot return the same
      // RelativeLayout. The cast runs only after the video frame check has passed.
      RelativeLayout playerContainer = (RelativeLayout) rootView;

      id = R.id.overlay_frame;
      FrameLayout overlayFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = R.id.texture_view;
      TextureView textureView = (TextureView) ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.shutter_view;
      // No cast is applied here, so any view type carrying this id is accepted.
      View shutterView = ViewBindings.findChildViewById(rootView, id);
      if (shutterView == null) {
        break missingId;
      }

      id = R.id.controls_layout_00fd;
      ConstraintLayout controlsLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      return new TexturePlayerBinding((RelativeLayout) rootView, controlsLayout, playerContainer,
          overlayFrame, shutterView, textureView, videoFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
