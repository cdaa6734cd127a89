/*
 * Gives typed access to the scroll list layout. inflate and inflateAttached build
 * R.layout.layout_scroll_list, and bind looks up eleven child views by id, wraps the bottom
 * toolbar view with PlayerToolbarBinding, and stores everything with the root in one holder.
 * Lookups run in a fixed order, and the first absent id ends them with a NullPointerException
 * naming it. The root must be a ConstraintLayout, and it is stored both as root and as
 * contentLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScrollListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final Group groupSection;

  @NonNull
  public final ConstraintLayout innerLayout;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final AppCompatTextView headerText;

  @NonNull
  public final PlayerToolbarBinding footerBinding;

  private ScrollListBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView iconImage, @NonNull FrameLayout frameContainer,
      @NonNull Group groupSection, @NonNull Space spaceTop, @NonNull Space spaceBottom,
      @NonNull ConstraintLayout innerLayout, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView headerText, @NonNull ConstraintLayout contentLayout,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatTextView footerText,
      @NonNull PlayerToolbarBinding footerBinding) {
    this.root = root;
    this.iconImage = iconImage;
    this.frameContainer = frameContainer;
    this.groupSection = groupSection;
    this.spaceTop = spaceTop;
    this.spaceBottom = spaceBottom;
    this.innerLayout = innerLayout;
    this.recyclerView = recyclerView;
    this.headerText = headerText;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.footerText = footerText;
    this.footerBinding = footerBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScrollListBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflateAttached with no parent and no attaching. The inflated root
    // therefore gets no layout params from a parent.
    return inflateAttached(inflater, null, false);
  }

  @NonNull
  public static ScrollListBinding inflateAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here. addView follows only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_scroll_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollListBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the missing view and the
    // later lookups are skipped.
    missingId: {
      id = R.id.content_02_icon_img;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.content_02_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.content_03_section_group;
      Group groupSection = ViewBindings.findChildViewById(rootView, id);
      if (groupSection == null) {
        break missingId;
      }

      id = R.id.content_03_space_top;
      // These spacers are androidx.legacy.widget.Space, unlike the android.widget.Space used by
      // MediaRouteBinding. The views under these ids must be of that class, or the generic
      // lookup's cast fails.
      Space spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
        break missingId;
      }

      id = R.id.content_03_space_bottom;
      Space spaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = R.id.content_02_inner_layout;
      ConstraintLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }

      id = R.id.content_04_list_rv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // headerText is read from content_03_title_txt, and footerText, below, from
      // content_05_caption_txt.
      id = R.id.content_03_title_txt;
      AppCompatTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // contentLayout is the root cast, not a lookup, and it is passed for both the root and
      // contentLayout parameters. getRoot() and contentLayout are therefore one object, and a root
      // of another type fails here with ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.content_05_scroll_list_sv;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.content_05_caption_txt;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.content_05_bottom_toolbar;
      // The toolbar is fetched as a plain View and wrapped by PlayerToolbarBinding.bind. This is
      // the last step, so the nested binding is built only after every other id has been found.
      View footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }
      PlayerToolbarBinding footerBinding = PlayerToolbarBinding.bind(footerView);

      return new ScrollListBinding(contentLayout, iconImage, frameContainer, groupSection,
          spaceTop, spaceBottom, innerLayout, recyclerView, headerText, contentLayout, scrollView,
          footerText, footerBinding);
    }
    // Reached only through a break. getResourceName turns the id left by the failing step into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
