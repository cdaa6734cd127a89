/*
 * Binds the loading state layout to typed fields. inflate creates the tree and can attach it to a
 * parent. bind fetches the logo and status images, two progress bars, the Lottie animation, the
 * inner content layout and two spacers, then builds the binding. The root ConstraintLayout is
 * stored twice: as the private root returned by getRoot and as the public bottomLayout field.
 * Lookup stops at the first missing child and throws with that child's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Binding for layout <code>activity_loading_state.xml</code>.
 */
public final class LoadingStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same view as rootView, so a change made through either one affects the whole
   * screen.
   */
  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final Space bottomSpacer;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView logoImage;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final ProgressBar primaryProgress;

  @NonNull
  public final ProgressBar secondaryProgress;

  @NonNull
  public final AppCompatImageView statusImage;

  @NonNull
  public final Space topSpacer;

  /**
   * Takes the root first and bottomLayout again near the end, and bind passes the same view for
   * both. The parameter order also differs from the field order, so a reordered call that swapped
   * the two ProgressBar or the two Space arguments would compile and exchange them.
   */
  private LoadingStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView logoImage,
      @NonNull ProgressBar primaryProgress,
      @NonNull ProgressBar secondaryProgress,
      @NonNull AppCompatImageView statusImage,
      @NonNull LottieAnimationView lottieView,
      @NonNull ConstraintLayout contentLayout,
      @NonNull Space topSpacer,
      @NonNull ConstraintLayout bottomLayout,
      @NonNull Space bottomSpacer) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.bottomSpacer = bottomSpacer;
    this.contentLayout = contentLayout;
    this.logoImage = logoImage;
    this.lottieView = lottieView;
    this.primaryProgress = primaryProgress;
    this.secondaryProgress = secondaryProgress;
    this.statusImage = statusImage;
    this.topSpacer = topSpacer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_loading_state, parent, false);
    // Attaching only happens when the flag is true, and that case requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingStateBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID before the lookup, so a break leaves id naming the missing view.
    // The lookup order, from logoImage first to bottomSpacer last, decides which name is reported
    // when several views are absent.
    missingId: {
      id = R.id.logoImage;
      AppCompatImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.primaryProgress;
      ProgressBar primaryProgress = ViewBindings.findChildViewById(rootView, id);
      if (primaryProgress == null) {
        break missingId;
      }

      id = R.id.secondaryProgress;
      ProgressBar secondaryProgress = ViewBindings.findChildViewById(rootView, id);
      if (secondaryProgress == null) {
        break missingId;
      }

      id = R.id.statusImage;
      AppCompatImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.lottieView;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.topSpacer;
      Space topSpacer = ViewBindings.findChildViewById(rootView, id);
      if (topSpacer == null) {
        break missingId;
      }

      // The bottom layout is the root view itself.
      ConstraintLayout bottomLayout = (ConstraintLayout) rootView;

      id = R.id.bottomSpacer;
      Space bottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacer == null) {
        break missingId;
      }

      // bottomLayout is passed as both the root and the bottomLayout field. If the root is not a
      // ConstraintLayout, the cast above throws ClassCastException, not the missing-view
      // exception.
      return new LoadingStateBinding(bottomLayout,
          logoImage, primaryProgress, secondaryProgress, statusImage, lottieView,
          contentLayout, topSpacer, bottomLayout, bottomSpacer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
