/*
 * Binds the profile_screen layout, whose root is a SwipeRefreshLayout, to 22 public fields
 * covering a header, an empty state, a list, a detail area and a footer. The one-argument inflate
 * forwards a null parent with no attaching. The three-argument form inflates without attaching,
 * optionally adds the root to parent, then calls bind. bind resolves each required child by id in
 * a fixed order, stops at the first missing one and reports its resource name. It calls the
 * private constructor only after every looked-up child has been found non-null.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;


public final class ProfileScreenBinding implements ViewBinding {
  /**
   * This is the same object as swipeLayout; bind passes the cast root for both.
   */
  private final SwipeRefreshLayout rootView;

  public final AppCompatImageView coverImage;

  public final ConstraintLayout profileHeader;

  public final AppCompatTextView emptySubtitle;

  public final AppCompatTextView emptyTitle;

  public final RecyclerView infoList;

  public final AppCompatTextView profileMeta;

  public final AppCompatTextView profileName;

  public final AppCompatTextView profileStatus;

  public final SwipeRefreshLayout swipeLayout;

  public final AppCompatTextView profileSubtitle;

  public final NestedScrollView scrollContainer;

  public final MaterialButton actionButton;

  public final AppCompatImageView emptyIcon;

  public final FrameLayout detailContainer;

  public final AppCompatImageView profileIcon;

  public final Space bottomSpace;

  /**
   * dividerLine, emptyOverlay and footerDivider are typed as plain View, so any view class under
   * those ids is accepted.
   */
  public final View dividerLine;

  public final View emptyOverlay;

  public final RelativeLayout footerLayout;

  public final AppCompatImageView footerIcon;

  public final View footerDivider;

  public final AppCompatTextView titleText;

  private ProfileScreenBinding(SwipeRefreshLayout rootView, AppCompatImageView coverImage,
      ConstraintLayout profileHeader, AppCompatTextView emptySubtitle,
      AppCompatTextView emptyTitle, RecyclerView infoList, AppCompatTextView profileMeta,
      AppCompatTextView profileName, AppCompatTextView profileStatus,
      SwipeRefreshLayout swipeLayout, AppCompatTextView profileSubtitle,
      NestedScrollView scrollContainer, MaterialButton actionButton, AppCompatImageView emptyIcon,
      FrameLayout detailContainer, AppCompatImageView profileIcon, Space bottomSpace,
      View dividerLine, View emptyOverlay, RelativeLayout footerLayout,
      AppCompatImageView footerIcon, View footerDivider, AppCompatTextView titleText) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.profileHeader = profileHeader;
    this.emptySubtitle = emptySubtitle;
    this.emptyTitle = emptyTitle;
    this.infoList = infoList;
    this.profileMeta = profileMeta;
    this.profileName = profileName;
    this.profileStatus = profileStatus;
    this.swipeLayout = swipeLayout;
    this.profileSubtitle = profileSubtitle;
    this.scrollContainer = scrollContainer;
    this.actionButton = actionButton;
    this.emptyIcon = emptyIcon;
    this.detailContainer = detailContainer;
    this.profileIcon = profileIcon;
    this.bottomSpace = bottomSpace;
    this.dividerLine = dividerLine;
    this.emptyOverlay = emptyOverlay;
    this.footerLayout = footerLayout;
    this.footerIcon = footerIcon;
    this.footerDivider = footerDivider;
    this.titleText = titleText;
  }

  @Override
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  public static ProfileScreenBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, and passing false
    // keeps addView from being called on null.
    return inflate(inflater, null, false);
  }

  public static ProfileScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated without attaching; when attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.profile_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProfileScreenBinding bind(View rootView) {
    // When a lookup fails, id holds the view id that was not found.
    int id;
    // Lookups run in the order below, each setting id first. For example, if cover_image and
    // profile_header exist but empty_subtitle does not, the block breaks with id equal to
    // R.id.empty_subtitle and the message ends with that resource name. Views after the failing
    // one are never searched, so supplying one missing id can expose the next.
    missingId: {
      id = R.id.cover_image;
      AppCompatImageView coverImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.profile_header;
      ConstraintLayout profileHeader = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (profileHeader == null) {
        break missingId;
      }

      id = R.id.empty_subtitle;
      AppCompatTextView emptySubtitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (emptySubtitle == null) {
        break missingId;
      }

      id = R.id.empty_title;
      AppCompatTextView emptyTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.info_list;
      RecyclerView infoList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (infoList == null) {
        break missingId;
      }

      id = R.id.profile_meta;
      AppCompatTextView profileMeta = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (profileMeta == null) {
        break missingId;
      }

      id = R.id.profile_name;
      AppCompatTextView profileName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profile_status;
      AppCompatTextView profileStatus = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (profileStatus == null) {
        break missingId;
      }

      // The root is taken by a cast rather than a lookup, so a root that is not a
      // SwipeRefreshLayout throws ClassCastException here, after eight children have already been
      // found.
      SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) rootView;

      id = R.id.profile_subtitle;
      AppCompatTextView profileSubtitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (profileSubtitle == null) {
        break missingId;
      }

      id = R.id.scroll_container_0677;
      NestedScrollView scrollContainer = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.action_button_067a;
      MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.empty_icon_067c;
      AppCompatImageView emptyIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.detail_container;
      FrameLayout detailContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.profile_icon;
      AppCompatImageView profileIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (profileIcon == null) {
        break missingId;
      }

      id = R.id.bottom_space;
      Space bottomSpace = (Space) ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.divider_line;
      // No cast is applied, so this lookup fails only when the id is absent.
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.empty_overlay;
      View emptyOverlay = ViewBindings.findChildViewById(rootView, id);
      if (emptyOverlay == null) {
        break missingId;
      }

      id = R.id.included_header;
      // The view with id included_header is bound to footerLayout and must be a RelativeLayout.
      RelativeLayout footerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.footer_icon;
      AppCompatImageView footerIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (footerIcon == null) {
        break missingId;
      }

      id = R.id.footer_divider;
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      id = R.id.title_text_0847;
      AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Arguments are matched by position, and many share a type (eleven are AppCompatTextView or
      // AppCompatImageView, three are plain View). Reordering this call or the constructor without
      // the other would still compile but would swap fields. swipeLayout fills both the first and
      // the tenth slot.
      return new ProfileScreenBinding(swipeLayout, coverImage, profileHeader, emptySubtitle,
          emptyTitle, infoList, profileMeta, profileName, profileStatus, swipeLayout,
          profileSubtitle, scrollContainer, actionButton, emptyIcon, detailContainer, profileIcon,
          bottomSpace, dividerLine, emptyOverlay, footerLayout, footerIcon, footerDivider,
          titleText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
