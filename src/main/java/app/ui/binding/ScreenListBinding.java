/*
 * Binds the screen_list layout: four text views, two RecyclerViews, an action button and a retry
 * button, a nested ConstraintLayout, a LinearLayout and an included panel wrapped in a
 * FooterBinding. Both inflate overloads end in bind. bind looks up eleven ids in a fixed order,
 * throws a NullPointerException naming the first missing one, and builds the nested panel binding
 * last. The root is exposed twice, through getRoot() and through the container field, which hold
 * the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;
import com.google.android.material.button.MaterialButton;

public final class ScreenListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView, because bind passes the one cast root for both parameters.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialButton actionButton;

  /**
   * Resolved from R.id.action_bar_container rather than from an id named after the field, so the
   * layout must place a RecyclerView under that id.
   */
  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final AppCompatTextView headerText;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final RecyclerView secondaryList;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Nested binding for the included panel, created by FooterBinding.bind only after all the other
   * lookups have succeeded.
   */
  @NonNull
  public final FooterBinding panel;

  /**
   * The parameters carry three RecyclerView-or-layout pairs of the same type, such as itemList and
   * secondaryList. A swap in the call at the end of bind would compile, so keep it in step with
   * this order.
   */
  private ScreenListBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout container, @NonNull final MaterialButton actionButton,
      @NonNull final RecyclerView itemList, @NonNull final AppCompatTextView headerText,
      @NonNull final AppCompatTextView footerText, @NonNull final RecyclerView secondaryList,
      @NonNull final ConstraintLayout emptyLayout, @NonNull final MaterialButton retryButton,
      @NonNull final AppCompatTextView subtitleText, @NonNull final LinearLayout contentLayout,
      @NonNull final AppCompatTextView titleText, @NonNull final FooterBinding panel) {
    this.rootView = rootView;
    this.container = container;
    this.actionButton = actionButton;
    this.itemList = itemList;
    this.headerText = headerText;
    this.footerText = footerText;
    this.secondaryList = secondaryList;
    this.emptyLayout = emptyLayout;
    this.retryButton = retryButton;
    this.subtitleText = subtitleText;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.panel = panel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenListBinding inflate(@NonNull final LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), which gives a detached root with no layout params
    // from a parent.
    return ScreenListBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenListBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot stays false so parent only supplies layout params. When attachToParent is true,
    // parent must be non-null for addView.
    final View root = inflater.inflate(R.layout.screen_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ScreenListBinding.bind(root);
  }

  @NonNull
  public static ScreenListBinding bind(@NonNull final View rootView) {
    // The lookups only search under this rootView, so these unprefixed ids resolve against this
    // layout's own tree.
    final int actionButton = R.id.actionButton;
    final int itemList = R.id.action_bar_container;
    final int titleText = R.id.titleText;
    final int headerText = R.id.headerText;
    final int footerText = R.id.footerText;
    final int panel = R.id.panel;
    final int secondaryList = R.id.secondaryList;
    final int emptyLayout = R.id.emptyLayout;
    final int retryButton = R.id.retryButton;
    final int subtitleText = R.id.subtitleText;
    final int contentLayout = R.id.contentLayout;
    // Lookup order begins with contentLayout and ends with titleText and then panel. For example,
    // if both headerText and retryButton are missing, headerText is named because it is checked
    // first.
    final LinearLayout contentLayout1 = ViewBindings.findChildViewById(rootView, contentLayout);
    if (contentLayout1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(contentLayout)));
    }
    final MaterialButton actionButton1 = ViewBindings.findChildViewById(rootView, actionButton);
    if (actionButton1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(actionButton)));
    }
    final RecyclerView itemList1 = ViewBindings.findChildViewById(rootView, itemList);
    if (itemList1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(itemList)));
    }
    final AppCompatTextView headerText1 = ViewBindings.findChildViewById(rootView, headerText);
    if (headerText1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(headerText)));
    }
    final AppCompatTextView footerText1 = ViewBindings.findChildViewById(rootView, footerText);
    if (footerText1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(footerText)));
    }
    final MaterialButton retryButton1 = ViewBindings.findChildViewById(rootView, retryButton);
    if (retryButton1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(retryButton)));
    }
    final ConstraintLayout emptyLayout1 = ViewBindings.findChildViewById(rootView, emptyLayout);
    if (emptyLayout1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(emptyLayout)));
    }
    final RecyclerView secondaryList1 = ViewBindings.findChildViewById(rootView, secondaryList);
    if (secondaryList1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(secondaryList)));
    }
    final AppCompatTextView subtitleText1 = ViewBindings.findChildViewById(rootView, subtitleText);
    if (subtitleText1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(subtitleText)));
    }
    final AppCompatTextView titleText1 = ViewBindings.findChildViewById(rootView, titleText);
    if (titleText1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(titleText)));
    }
    // The cast comes after ten child lookups. A root of the wrong class is reported only once all
    // those children exist, and before the panel is checked.
    final ConstraintLayout container = (ConstraintLayout) rootView;
    final View panel1 = ViewBindings.findChildViewById(rootView, panel);
    if (panel1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(panel)));
    }
    // FooterBinding.bind checks the panel's own children, and any exception it throws passes out
    // of this method unchanged.
    final FooterBinding panel2 = FooterBinding.bind(panel1);

    // container and rootView receive the same object. The remaining arguments follow the
    // constructor's order, not the lookup order above.
    return new ScreenListBinding(container, container, actionButton1, itemList1, headerText1, footerText1, secondaryList1, emptyLayout1, retryButton1, subtitleText1, contentLayout1, titleText1, panel2);
  }
}
