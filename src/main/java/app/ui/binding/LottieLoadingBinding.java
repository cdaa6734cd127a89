/*
 * Binds the lottie_loading layout, exposing its root ConstraintLayout, an overlay view and a
 * LottieAnimationView. bind checks the overlay and then the animation by id and throws a
 * NullPointerException naming the first one missing. It then builds the binding with the root
 * passed twice. Only the three-argument inflate exists here, so callers must pass parent and
 * attachToParent explicitly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.welsavo.app.brivetec.R;

public final class LottieLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * contentLayout is the same object as the root, not a separate child, so changes through either
   * reference affect the one layout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final View overlayView;

  private LottieLoadingBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final View overlayView, @NonNull final ConstraintLayout contentLayout,
      @NonNull final LottieAnimationView loadingAnimation) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.loadingAnimation = loadingAnimation;
    this.overlayView = overlayView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LottieLoadingBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.lottie_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return LottieLoadingBinding.bind(root);
  }

  @NonNull
  public static LottieLoadingBinding bind(@NonNull final View rootView) {
    final int loadingAnimation = R.id.loadingAnimation;
    final int overlayView = R.id.overlayView;
    final View overlayView1 = ViewBindings.findChildViewById(rootView, overlayView);
    if (overlayView1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(overlayView)));
    }
    // The cast sits between the two lookups. A root of the wrong class raises a ClassCastException
    // only after the overlay has been found, and before the animation is checked.
    final ConstraintLayout contentLayout = (ConstraintLayout) rootView;
    final LottieAnimationView loadingAnimation1 = ViewBindings.findChildViewById(rootView, loadingAnimation);
    if (loadingAnimation1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(loadingAnimation)));
    }

    // The cast root fills both the rootView and contentLayout parameters.
    return new LottieLoadingBinding(contentLayout, overlayView1, contentLayout, loadingAnimation1);
  }
}
