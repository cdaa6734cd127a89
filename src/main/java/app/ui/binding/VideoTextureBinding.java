/*
 * Binds the video_texture layout, whose root is a FrameLayout holding an AspectRatioFrameLayout
 * and a TextureView. inflate builds it and calls bind, which finds the two ids in order and throws
 * a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoTextureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextureView videoTexture;

  /**
   * An AspectRatioFrameLayout found under the root by id, separate from the FrameLayout returned
   * by getRoot.
   */
  @NonNull
  public final AspectRatioFrameLayout rootLayout;

  private VideoTextureBinding(@NonNull FrameLayout rootView, @NonNull TextureView videoTexture,
      @NonNull AspectRatioFrameLayout rootLayout) {
    this.rootView = rootView;
    this.videoTexture = videoTexture;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoTextureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the call return the inflated root; the parent only contributes
    // layout params.
    View root = inflater.inflate(R.layout.video_texture, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoTextureBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.video_texture;
      TextureView videoTexture = ViewBindings.findChildViewById(rootView, id);
      if (videoTexture == null) {
        break missingId;
      }

      id = R.id.root_layout;
      AspectRatioFrameLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      // The root here must be a FrameLayout, or the cast throws ClassCastException.
      return new VideoTextureBinding((FrameLayout) rootView, videoTexture, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
