/*
 * Binds the collapsing_header layout, whose root ConstraintLayout holds an app bar, a collapsing
 * toolbar, a coordinator, a pager, three Lottie animation views and an included header. inflate
 * builds the hierarchy and delegates to bind. bind finds each child id in order, wraps the header
 * view in a DetailInfoBinding, and stores the root under both rootView and contentLayout. The
 * first id with no matching view stops binding and is reported by name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class CollapsingHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * Exposes the included header layout as its own binding rather than as a plain View, so its
   * inner views are reached through this object.
   */
  @NonNull
  public final DetailInfoBinding header;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final LottieAnimationView emptyAnimation;

  @NonNull
  public final LottieAnimationView errorAnimation;

  /**
   * Same instance as rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ViewPager2 pager;

  private CollapsingHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinator, @NonNull DetailInfoBinding header,
      @NonNull LottieAnimationView loadingAnimation, @NonNull LottieAnimationView emptyAnimation,
      @NonNull LottieAnimationView errorAnimation, @NonNull ConstraintLayout contentLayout,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.header = header;
    this.loadingAnimation = loadingAnimation;
    this.emptyAnimation = emptyAnimation;
    this.errorAnimation = errorAnimation;
    this.contentLayout = contentLayout;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollapsingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using the parent here only for layout params keeps the returned view as the inflated root,
    // which is what bind expects.
    View root = inflater.inflate(R.layout.collapsing_header, parent, false);
    // A true flag requires parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollapsingHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by its resource name.
    int id;
    // id is reassigned before each search, so a break leaves it holding the id whose view was not
    // found.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.header_0743;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Wraps the found header view with DetailInfoBinding.bind, and this happens before the
      // loading animation lookup.
      DetailInfoBinding headerBinding = DetailInfoBinding.bind(header);

      id = R.id.loading_animation_074a;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.empty_animation_074b;
      LottieAnimationView emptyAnimation = ViewBindings.findChildViewById(rootView, id);
      if (emptyAnimation == null) {
        break missingId;
      }

      id = R.id.error_animation;
      LottieAnimationView errorAnimation = ViewBindings.findChildViewById(rootView, id);
      if (errorAnimation == null) {
        break missingId;
      }

      // The root is reused as contentLayout by cast instead of a child search; a root of another
      // type throws ClassCastException before the pager is looked up.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.pager_0758;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new CollapsingHeaderBinding(contentLayout, appBar, collapsingToolbar, coordinator,
          headerBinding, loadingAnimation, emptyAnimation, errorAnimation, contentLayout, pager);
    }
    // The numeric id left by the break is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
