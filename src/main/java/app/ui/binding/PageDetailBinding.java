/*
 * Binds the largest layout here: a ConstraintLayout root holding a MaterialButton, two
 * RecyclerViews, a NestedScrollView, a SwipeRefreshLayout, several text and image views, a
 * StrikeTextView and two nested bindings, ConstraintButtonBinding and ButtonTextRowBinding.
 * inflate builds the tree from R.layout.page_detail and calls bind. bind makes seventeen ID
 * lookups in a fixed order, builds each nested binding as soon as its child is found, and reuses
 * the root for the content field. It then passes eighteen views and bindings, plus the root, to
 * the private constructor. The first missing ID ends the lookups with a NullPointerException that
 * names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;
import com.welsavo.widget.StrikeTextView;
import com.google.android.material.button.MaterialButton;

public final class PageDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView priceText;

  @NonNull
  public final StrikeTextView strikeText;

  @NonNull
  public final ConstraintLayout itemLayout;

  /**
   * Nested binding built with ConstraintButtonBinding.bind over the child whose ID is
   * headerBinding. Its inner views are reached through this object, not through fields here.
   */
  @NonNull
  public final ConstraintButtonBinding headerBinding;

  @NonNull
  public final AppCompatTextView emptyText;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * Nested binding built with ButtonTextRowBinding.bind over the child whose ID is footerBinding.
   * Its inner views are reached through it.
   */
  @NonNull
  public final ButtonTextRowBinding footerBinding;

  /**
   * The same object as rootView and getRoot(). bind sets it by casting the root, not by an ID
   * lookup.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView loadingText;

  private PageDetailBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton button,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView titleText,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatImageView iconImage, @NonNull AppCompatTextView priceText,
      @NonNull StrikeTextView strikeText, @NonNull ConstraintLayout itemLayout,
      @NonNull ConstraintButtonBinding headerBinding, @NonNull AppCompatTextView emptyText,
      @NonNull RecyclerView secondList, @NonNull AppCompatTextView footerText,
      @NonNull ButtonTextRowBinding footerBinding, @NonNull ConstraintLayout content,
      @NonNull NestedScrollView scrollView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull AppCompatTextView loadingText) {
    this.rootView = rootView;
    this.button = button;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.container = container;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
    this.priceText = priceText;
    this.strikeText = strikeText;
    this.itemLayout = itemLayout;
    this.headerBinding = headerBinding;
    this.emptyText = emptyText;
    this.secondList = secondList;
    this.footerText = footerText;
    this.footerBinding = footerBinding;
    this.content = content;
    this.scrollView = scrollView;
    this.refreshLayout = refreshLayout;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching, when requested, is done
    // by the addView call that follows, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.page_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id naming the view that was missing.
    // Because the order is fixed, an absent button is reported even if every later view is also
    // absent.
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.iconImage;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.priceText;
      AppCompatTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.strikeText;
      StrikeTextView strikeText = ViewBindings.findChildViewById(rootView, id);
      if (strikeText == null) {
        break missingId;
      }

      id = R.id.itemLayout;
      ConstraintLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.headerBinding;
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // The nested binding is built at once, before emptyText and the later IDs are checked. An
      // exception from ConstraintButtonBinding.bind propagates unchanged rather than through the
      // missing-ID message.
      ConstraintButtonBinding binding_headerBinding = ConstraintButtonBinding.bind(headerBinding);

      id = R.id.emptyText;
      AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.secondList;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = R.id.footerText;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.footerBinding;
      View footerBinding = ViewBindings.findChildViewById(rootView, id);
      if (footerBinding == null) {
        break missingId;
      }
      // The nested binding is built before scrollView, refreshLayout and loadingText are checked.
      // Any exception from ButtonTextRowBinding.bind leaves this method unchanged.
      ButtonTextRowBinding binding_footerBinding = ButtonTextRowBinding.bind(footerBinding);

      // Assigned between lookups without changing id, so id still names footerBinding here. This
      // step cannot break out of the block. It can only throw ClassCastException if the root is
      // not a ConstraintLayout.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.loadingText;
      AppCompatTextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      return new PageDetailBinding((ConstraintLayout) rootView, button, recyclerView, titleText,
          container, subtitleText, iconImage, priceText, strikeText, itemLayout,
          binding_headerBinding, emptyText, secondList, footerText, binding_footerBinding, content,
          scrollView, refreshLayout, loadingText);
    }
    // Example: if scrollView is absent, every earlier lookup and both nested binds have already
    // run. The message then ends in id/scrollView, and refreshLayout and loadingText are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
