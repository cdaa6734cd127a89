/*
 * Holds typed references to the views of the bottom_nav layout so callers need no id lookups of
 * their own. Both inflate overloads load R.layout.bottom_nav and pass the root to bind. bind finds
 * each required child by id, wraps the header_include child in its own PlayerToolbarBinding, and
 * only then calls the private constructor. A missing child makes bind throw NullPointerException
 * naming that id, so every instance has all of its fields set. The root must be a
 * ConstraintLayout, and it also serves as contentLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class BottomNavBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  /**
   * Same object as rootView: bind casts the root into this field instead of searching for a child
   * view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final AppCompatImageView iconImage;

  /**
   * A nested binding rather than a view; the children of the included layout are reached through
   * this object, not through fields of this class.
   */
  @NonNull
  public final PlayerToolbarBinding headerInclude;

  @NonNull
  public final ViewStub stubView;

  private BottomNavBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull ConstraintLayout contentLayout,
      @NonNull ComposeView composeView, @NonNull FrameLayout fragmentContainer,
      @NonNull AppCompatImageView iconImage, @NonNull PlayerToolbarBinding headerInclude,
      @NonNull ViewStub stubView) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.contentLayout = contentLayout;
    this.composeView = composeView;
    this.fragmentContainer = fragmentContainer;
    this.iconImage = iconImage;
    this.headerInclude = headerInclude;
    this.stubView = stubView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, and the caller
    // must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use the parent for layout params without
    // attaching, and the addView below does the attaching. When attachToParent is true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.bottom_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error below.
    int id;
    // Lookups run in this order and stop at the first miss, so only the earliest missing id is
    // reported; if fragment_container and stub_view_0457 are both absent, the message names
    // fragment_container.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.stub_view_0457;
      ViewStub stubView = ViewBindings.findChildViewById(rootView, id);
      if (stubView == null) {
        break missingId;
      }

      id = R.id.compose_view_0458;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.header_include;
      // Taken as a plain View because its contents are bound separately by
      // PlayerToolbarBinding.bind instead of here.
      View headerInclude = ViewBindings.findChildViewById(rootView, id);
      if (headerInclude == null) {
        break missingId;
      }
      PlayerToolbarBinding binding_headerInclude = PlayerToolbarBinding.bind(headerInclude);

      id = R.id.icon_image_045b;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      return new BottomNavBinding((ConstraintLayout) rootView, bottomNavigation, contentLayout,
          composeView, fragmentContainer, iconImage, binding_headerInclude, stubView);
    }
    // getResourceName gives the form package:type/entry, so a missing fragment_container produces
    // a message ending in ":id/fragment_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
