/*
 * Binds the detail_page layout: seven text views, three buttons, a scroll container and an
 * included panel wrapped in its own FooterBinding. Callers get a binding from either inflate
 * overload, both of which end in bind, or by calling bind on a view tree they already hold. bind
 * looks up each required view by id in a fixed order and throws on the first one missing, so no
 * view looked up here is ever null in a returned binding. The included panel is found as a plain
 * View and then handed to FooterBinding.bind, so its own views are checked as part of the same
 * call.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;
import com.google.android.material.button.MaterialButton;

public final class DetailPageBinding implements ViewBinding {
  /**
   * ConstraintLayout because bind casts the root to that class. The cast runs only after every
   * child lookup, including the panel's, has succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included panel; that panel's views are reached through this object
   * rather than through fields on this class.
   */
  @NonNull
  public final FooterBinding includedPanel;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final AppCompatTextView priceText;

  @NonNull
  public final MaterialButton shareButton;

  @NonNull
  public final AppCompatTextView ratingText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView badgeText;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final MaterialButton secondaryButton;

  /**
   * The parameter order differs from both the field order and the lookup order in bind. A new view
   * must go into the matching position here and in the call at the end of bind.
   */
  private DetailPageBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final FooterBinding includedPanel,
      @NonNull final MaterialButton primaryButton,
      @NonNull final NestedScrollView scrollContainer,
      @NonNull final AppCompatTextView subtitleText,
      @NonNull final AppCompatTextView descriptionText,
      @NonNull final AppCompatTextView priceText,
      @NonNull final MaterialButton shareButton,
      @NonNull final AppCompatTextView ratingText,
      @NonNull final AppCompatTextView titleText,
      @NonNull final AppCompatTextView badgeText, @NonNull final AppCompatTextView footerText,
      @NonNull final MaterialButton secondaryButton) {
    this.rootView = rootView;
    this.includedPanel = includedPanel;
    this.primaryButton = primaryButton;
    this.scrollContainer = scrollContainer;
    this.subtitleText = subtitleText;
    this.descriptionText = descriptionText;
    this.priceText = priceText;
    this.shareButton = shareButton;
    this.ratingText = ratingText;
    this.titleText = titleText;
    this.badgeText = badgeText;
    this.footerText = footerText;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailPageBinding inflate(@NonNull final LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). With no parent, the root gets no parent-derived
    // layout params and is left detached.
    return DetailPageBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static DetailPageBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is kept false so parent only supplies layout params; attaching is done below.
    // When attachToParent is true, parent must be non-null for addView to succeed.
    final View root = inflater.inflate(R.layout.detail_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return DetailPageBinding.bind(root);
  }

  @NonNull
  public static DetailPageBinding bind(@NonNull final View rootView) {
    // Each id is read into a local first so the same value feeds both the lookup and the error
    // message's getResourceName call.
    final int includedPanel = R.id.detailPageIncludedPanel;
    final int primaryButton = R.id.primaryButton;
    final int scrollContainer = R.id.scrollContainer;
    final int subtitleText = R.id.detailPageSubtitleText;
    final int descriptionText = R.id.descriptionText;
    final int priceText = R.id.priceText;
    final int shareButton = R.id.shareButton;
    final int ratingText = R.id.ratingText;
    final int titleText = R.id.detailPageTitleText;
    final int badgeText = R.id.badgeText;
    final int footerText = R.id.detailPageFooterText;
    final int secondaryButton = R.id.secondaryButton;
    // Order of checks decides which id an error names: title, subtitle, price, rating,
    // description, the two action buttons, scroll container, share button, panel, badge, footer.
    // For example, a layout missing both priceText and badgeText reports priceText.
    final AppCompatTextView titleText1 = ViewBindings.findChildViewById(rootView, titleText);
    if (titleText1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(titleText)));
    }
    final AppCompatTextView subtitleText1 = ViewBindings.findChildViewById(rootView, subtitleText);
    if (subtitleText1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(subtitleText)));
    }
    final AppCompatTextView priceText1 = ViewBindings.findChildViewById(rootView, priceText);
    if (priceText1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(priceText)));
    }
    final AppCompatTextView ratingText1 = ViewBindings.findChildViewById(rootView, ratingText);
    if (ratingText1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(ratingText)));
    }
    final AppCompatTextView descriptionText1 = ViewBindings.findChildViewById(rootView,
        descriptionText);
    if (descriptionText1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(descriptionText)));
    }
    final MaterialButton primaryButton1 = ViewBindings.findChildViewById(rootView, primaryButton);
    if (primaryButton1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(primaryButton)));
    }
    final MaterialButton secondaryButton1 = ViewBindings.findChildViewById(rootView,
        secondaryButton);
    if (secondaryButton1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(secondaryButton)));
    }
    final NestedScrollView scrollContainer1 = ViewBindings.findChildViewById(rootView,
        scrollContainer);
    if (scrollContainer1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(scrollContainer)));
    }
    final MaterialButton shareButton1 = ViewBindings.findChildViewById(rootView, shareButton);
    if (shareButton1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(shareButton)));
    }
    // The include is fetched as a plain View because its class is that of the panel layout's root.
    // FooterBinding.bind then checks that panel's children, and any exception it throws leaves
    // this method before the badge and footer text are looked up.
    final View includedPanel1 = ViewBindings.findChildViewById(rootView, includedPanel);
    if (includedPanel1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(includedPanel)));
    }
    final FooterBinding includedPanel2 = FooterBinding.bind(includedPanel1);
    final AppCompatTextView badgeText1 = ViewBindings.findChildViewById(rootView, badgeText);
    if (badgeText1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(badgeText)));
    }
    final AppCompatTextView footerText1 = ViewBindings.findChildViewById(rootView, footerText);
    if (footerText1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(footerText)));
    }

    // Arguments follow the constructor's parameter order, not the lookup order above. For example,
    // includedPanel2 comes second here, though it was resolved tenth.
    return new DetailPageBinding((ConstraintLayout) rootView, includedPanel2, primaryButton1, scrollContainer1, subtitleText1, descriptionText1, priceText1, shareButton1, ratingText1, titleText1, badgeText1, footerText1, secondaryButton1);
  }
}
