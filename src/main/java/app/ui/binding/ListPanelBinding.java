/*
 * Binds the list panel layout, holding typed references to thirteen views and four nested bindings
 * for included sub-layouts: header, footer, empty state and loading state. inflate inflates the
 * layout and forwards the root to bind. bind first resolves each included view and wraps it in its
 * own binding at once, then looks up the plain views. It constructs the panel only when every
 * lookup has succeeded. The first view not found stops the process and surfaces as a
 * NullPointerException naming that view's resource id.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

public final class ListPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * The header, footer, empty state and loading state are reached through their own binding
   * objects, which bind builds, rather than as raw views.
   */
  @NonNull
  public final PanelHeaderBinding header;

  @NonNull
  public final ConstraintButtonBinding footer;

  /**
   * Filled from the view whose id is empty_title. The field name and the id differ, so trace this
   * view in the layout by that id.
   */
  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final ConstraintLayout detailLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final GuidelineTextBinding emptyState;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final ButtonTextRowBinding loadingState;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Filled from the view whose id is profile_name.
   */
  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final LinearLayout sortLayout;

  /**
   * Filled from the view whose id is profile_status.
   */
  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final MaterialButton retryButton;

  /**
   * Private, reached only from bind. Five parameters are LinearLayouts and four are
   * AppCompatTextViews, so swapping two of the same type in the call below still compiles and
   * silently crosses the fields.
   */
  private ListPanelBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout actionLayout,
      @NonNull LinearLayout bottomLayout, @NonNull PanelHeaderBinding header,
      @NonNull ConstraintButtonBinding footer, @NonNull AppCompatTextView countText,
      @NonNull ConstraintLayout detailLayout, @NonNull LinearLayout contentLayout,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull GuidelineTextBinding emptyState,
      @NonNull LinearLayout filterLayout, @NonNull ButtonTextRowBinding loadingState,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatTextView titleText,
      @NonNull LinearLayout sortLayout, @NonNull AppCompatTextView statusText,
      @NonNull AppCompatTextView subtitleText, @NonNull MaterialButton retryButton) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.bottomLayout = bottomLayout;
    this.header = header;
    this.footer = footer;
    this.countText = countText;
    this.detailLayout = detailLayout;
    this.contentLayout = contentLayout;
    this.refreshLayout = refreshLayout;
    this.emptyState = emptyState;
    this.filterLayout = filterLayout;
    this.loadingState = loadingState;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.sortLayout = sortLayout;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false gives the root parent-derived layout
    // parameters and still returns the root, which bind needs. A true attachToParent requires a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.list_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block and is reported by name.
    int id;
    missingId: {
      id = R.id.header_0333;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is wrapped immediately after it is found, so PanelHeaderBinding.bind runs
      // before any later id is checked.
      PanelHeaderBinding binding_header = PanelHeaderBinding.bind(header);

      id = R.id.footer_033f;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      ConstraintButtonBinding binding_footer = ConstraintButtonBinding.bind(footer);

      id = R.id.empty_state;
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      GuidelineTextBinding binding_emptyState = GuidelineTextBinding.bind(emptyState);

      id = R.id.loading_state;
      View loadingState = ViewBindings.findChildViewById(rootView, id);
      if (loadingState == null) {
        break missingId;
      }
      ButtonTextRowBinding binding_loadingState = ButtonTextRowBinding.bind(loadingState);

      // From here on, plain views are checked. For example, if the retry button is missing, id is
      // left at R.id.retry_button_0818 when the block exits, and the message names it.
      id = R.id.empty_title;
      AppCompatTextView countText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.profile_name;
      AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.profile_status;
      AppCompatTextView statusText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.action_layout;
      LinearLayout actionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.retry_button_0818;
      MaterialButton retryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.bottom_layout_0819;
      LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.subtitle_text_081a;
      AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      ConstraintLayout detailLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.content_layout_081c;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.filter_layout;
      LinearLayout filterLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view_081e;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.refresh_layout_081f;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.sort_layout;
      LinearLayout sortLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sortLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all seventeen children are resolved.
      // A root of another type therefore fails with ClassCastException rather than with a
      // missing-view message.
      return new ListPanelBinding((ConstraintLayout) rootView, actionLayout, bottomLayout,
          binding_header, binding_footer, countText, detailLayout, contentLayout, refreshLayout,
          binding_emptyState, filterLayout, binding_loadingState, scrollView, titleText, sortLayout,
          statusText, subtitleText, retryButton);
    }
    // getResourceName maps whichever id was held at the exit point to its readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
