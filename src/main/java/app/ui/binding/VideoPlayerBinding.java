/*
 * Binds a video player layout that renders into a SurfaceView. It has two aspect-ratio frames, a
 * subtitle layout, controls and overlay frames and a shutter view, all under a RelativeLayout
 * root. Both inflate overloads end in bind, which checks the seven children in a fixed order and
 * treats the root itself as playerRoot. Only when every lookup succeeds is an instance created;
 * the first missing view produces a NullPointerException naming its resource id.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.AspectRatioFrameLayout;

public final class VideoPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View shutterView;

  @NonNull
  public final FrameLayout controlsFrame;

  @NonNull
  public final ConstraintLayout subtitleLayout;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final AspectRatioFrameLayout aspectFrame;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final AspectRatioFrameLayout videoFrame;

  @NonNull
  public final RelativeLayout playerRoot;

  /**
   * Private. The list holds two AspectRatioFrameLayout and two FrameLayout parameters, and
   * playerRoot comes before overlayFrame here even though it is the last field. A reordered call
   * would therefore compile and silently cross-wire fields.
   */
  private VideoPlayerBinding(@NonNull RelativeLayout rootView, @NonNull View shutterView,
      @NonNull FrameLayout controlsFrame, @NonNull ConstraintLayout subtitleLayout,
      @NonNull SurfaceView surfaceView, @NonNull AspectRatioFrameLayout aspectFrame,
      @NonNull RelativeLayout playerRoot, @NonNull FrameLayout overlayFrame,
      @NonNull AspectRatioFrameLayout videoFrame) {
    this.rootView = rootView;
    this.shutterView = shutterView;
    this.controlsFrame = controlsFrame;
    this.subtitleLayout = subtitleLayout;
    this.surfaceView = surfaceView;
    this.aspectFrame = aspectFrame;
    this.overlayFrame = overlayFrame;
    this.videoFrame = videoFrame;
    this.playerRoot = playerRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no attachment and no parent-generated layout parameters for the root.
    // Its layout attributes take effect only once it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false with the parent keeps the root as the return value while applying parent layout
    // parameters. A true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block and is reported by name.
    int id;
    missingId: {
      id = R.id.aspect_frame;
      AspectRatioFrameLayout aspectFrame = (AspectRatioFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (aspectFrame == null) {
        break missingId;
      }

      id = R.id.subtitle_layout;
      ConstraintLayout subtitleLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (subtitleLayout == null) {
        break missingId;
      }

      id = R.id.surface_view_07ff;
      SurfaceView surfaceView = (SurfaceView) ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      // A second AspectRatioFrameLayout, told apart from aspectFrame only by its id; both must be
      // present.
      id = R.id.video_frame_080b;
      AspectRatioFrameLayout videoFrame = (AspectRatioFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (videoFrame == null) {
        break missingId;
      }

      // playerRoot is the root cast, so it and getRoot are the same object. A root that is not a
      // RelativeLayout fails here, after the first four lookups have succeeded.
      RelativeLayout playerRoot = (RelativeLayout) rootView;

      id = R.id.controls_frame;
      FrameLayout controlsFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (controlsFrame == null) {
        break missingId;
      }

      id = R.id.overlay_frame_080e;
      FrameLayout overlayFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = R.id.shutter_view_080f;
      // No cast is applied, so any view type with this id satisfies the check.
      View shutterView = ViewBindings.findChildViewById(rootView, id);
      if (shutterView == null) {
        break missingId;
      }

      return new VideoPlayerBinding((RelativeLayout) rootView, shutterView, controlsFrame,
          subtitleLayout, surfaceView, aspectFrame, playerRoot, overlayFrame, videoFrame);
    }
    // The id left at the exit point is turned into its readable resource name, so the message
    // shows which of the seven lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
