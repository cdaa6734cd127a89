/*
 * Wraps the channel_list layout in one object with a final field per view. The layout has a
 * SwipeRefreshLayout root holding text, image, button, layout, list and progress views, plus five
 * included card layouts. Callers either call inflate, which builds the hierarchy and passes it to
 * bind, or call bind on a view they already have. bind looks up each required id below the root in
 * a fixed order and stops at the first one that is absent, throwing with that id's resource name.
 * A returned instance therefore has every looked-up view in place, and its fields are set once in
 * the private constructor and never change.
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
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.widget.QuavoNiaCardView;
import com.google.android.material.button.MaterialButton;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * holding one keeps every view of the layout reachable.
 */
public final class ChannelListBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; it is the same object as refreshLayout, because
   * bind passes the cast root for both.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final AppCompatTextView castText;

  @NonNull
  public final ConstraintLayout badgeLayout;

  @NonNull
  public final AppCompatTextView channelName;

  @NonNull
  public final AppCompatImageView arrowIcon;

  @NonNull
  public final AppCompatTextView channelNumber;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final AppCompatTextView durationText;

  @NonNull
  public final AppCompatTextView emptyText;

  @NonNull
  public final AppCompatTextView episodeText;

  @NonNull
  public final AppCompatTextView genreText;

  @NonNull
  public final ConstraintLayout channelContainer;

  @NonNull
  public final AppCompatImageView channelLogo;

  @NonNull
  public final AppCompatImageView expiryIcon;

  @NonNull
  public final AppCompatTextView oldPriceText;

  @NonNull
  public final AppCompatTextView playText;

  /**
   * The five card fields hold nested bindings rather than views: each wraps an included layout,
   * and that layout's own views are reached through the nested binding's fields.
   */
  @NonNull
  public final TextItemBinding cardFive;

  @NonNull
  public final TextItemBinding cardFour;

  @NonNull
  public final TextItemBinding cardOne;

  @NonNull
  public final TextItemBinding cardThree;

  @NonNull
  public final TextItemBinding cardTwo;

  @NonNull
  public final AppCompatTextView priceText;

  @NonNull
  public final AppCompatTextView progressText;

  @NonNull
  public final AppCompatTextView remainingText;

  @NonNull
  public final AppCompatTextView ratingText;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ConstraintLayout expiryLayout;

  @NonNull
  public final AppCompatTextView reviewCount;

  @NonNull
  public final AppCompatTextView reviewText;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final AppCompatImageView logoImage;

  @NonNull
  public final AppCompatTextView seasonText;

  @NonNull
  public final AppCompatTextView shareText;

  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatImageView progressIcon;

  @NonNull
  public final AppCompatTextView summaryText;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final AppCompatImageView posterImage;

  /**
   * Only the list widget is held here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final ContentLoadingProgressBar loadingBar;

  @NonNull
  public final AppCompatTextView timeText;

  /**
   * Exposed under its own name as well as through getRoot; callers can use either to reach the
   * refresh layout.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final QuavoNiaCardView channelCard;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final AppCompatImageView thumbnailImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MaterialButton followButton;

  // v4: the personal page's coupon entry, login button and third-party purchase button
  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final MaterialButton thirdPartyButton;

  /**
   * Only stores its arguments. Many parameters share a type, so a swap in the argument list in
   * bind would still compile but wire the wrong view to a field; both lists must keep the same
   * order.
   */
  private ChannelListBinding(@NonNull SwipeRefreshLayout rootView, @NonNull AppCompatTextView castText,
      @NonNull ConstraintLayout badgeLayout, @NonNull AppCompatTextView channelName,
      @NonNull AppCompatImageView arrowIcon, @NonNull AppCompatTextView channelNumber,
      @NonNull ConstraintLayout bottomLayout, @NonNull AppCompatImageView badgeImage,
      @NonNull AppCompatTextView durationText, @NonNull AppCompatTextView emptyText,
      @NonNull AppCompatTextView episodeText, @NonNull AppCompatTextView genreText,
      @NonNull ConstraintLayout channelContainer, @NonNull AppCompatImageView channelLogo,
      @NonNull AppCompatImageView expiryIcon, @NonNull AppCompatTextView oldPriceText,
      @NonNull AppCompatTextView playText, @NonNull TextItemBinding cardFive,
      @NonNull TextItemBinding cardFour, @NonNull TextItemBinding cardOne,
      @NonNull TextItemBinding cardThree, @NonNull TextItemBinding cardTwo,
      @NonNull AppCompatTextView priceText, @NonNull AppCompatTextView progressText,
      @NonNull AppCompatTextView remainingText, @NonNull AppCompatTextView ratingText,
      @NonNull MaterialButton actionButton, @NonNull ConstraintLayout expiryLayout,
      @NonNull AppCompatTextView reviewCount, @NonNull AppCompatTextView reviewText,
      @NonNull ConstraintLayout footerLayout, @NonNull AppCompatImageView logoImage,
      @NonNull AppCompatTextView seasonText, @NonNull AppCompatTextView shareText,
      @NonNull ConstraintLayout progressLayout, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatImageView progressIcon, @NonNull AppCompatTextView summaryText,
      @NonNull ConstraintLayout headerLayout, @NonNull AppCompatImageView posterImage,
      @NonNull RecyclerView itemList, @NonNull ContentLoadingProgressBar loadingBar,
      @NonNull AppCompatTextView timeText, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull NestedScrollView scrollView, @NonNull QuavoNiaCardView channelCard,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView labelText,
      @NonNull AppCompatImageView thumbnailImage, @NonNull ConstraintLayout contentLayout,
      @NonNull MaterialButton followButton, @NonNull ConstraintLayout infoLayout,
      @NonNull MaterialButton loginButton, @NonNull MaterialButton thirdPartyButton) {
    this.rootView = rootView;
    this.castText = castText;
    this.badgeLayout = badgeLayout;
    this.channelName = channelName;
    this.arrowIcon = arrowIcon;
    this.channelNumber = channelNumber;
    this.bottomLayout = bottomLayout;
    this.badgeImage = badgeImage;
    this.durationText = durationText;
    this.emptyText = emptyText;
    this.episodeText = episodeText;
    this.genreText = genreText;
    this.channelContainer = channelContainer;
    this.channelLogo = channelLogo;
    this.expiryIcon = expiryIcon;
    this.oldPriceText = oldPriceText;
    this.playText = playText;
    this.cardFive = cardFive;
    this.cardFour = cardFour;
    this.cardOne = cardOne;
    this.cardThree = cardThree;
    this.cardTwo = cardTwo;
    this.priceText = priceText;
    this.progressText = progressText;
    this.remainingText = remainingText;
    this.ratingText = ratingText;
    this.actionButton = actionButton;
    this.expiryLayout = expiryLayout;
    this.reviewCount = reviewCount;
    this.reviewText = reviewText;
    this.footerLayout = footerLayout;
    this.logoImage = logoImage;
    this.seasonText = seasonText;
    this.shareText = shareText;
    this.progressLayout = progressLayout;
    this.subtitleText = subtitleText;
    this.progressIcon = progressIcon;
    this.summaryText = summaryText;
    this.headerLayout = headerLayout;
    this.posterImage = posterImage;
    this.itemList = itemList;
    this.loadingBar = loadingBar;
    this.timeText = timeText;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.channelCard = channelCard;
    this.titleText = titleText;
    this.labelText = labelText;
    this.thumbnailImage = thumbnailImage;
    this.contentLayout = contentLayout;
    this.followButton = followButton;
    this.infoLayout = infoLayout;
    this.loginButton = loginButton;
    this.thirdPartyButton = thirdPartyButton;
  }

  /**
   * Returns the SwipeRefreshLayout type rather than a plain View, so callers get the specific type
   * without a cast.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the channel_list hierarchy and binds it. parent may be null only when attachToParent is
   * false; with attachToParent true and a null parent, the addView call throws a
   * NullPointerException before bind runs.
   */
  @NonNull
  public static ChannelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params of the parent's type from
    // the root's layout attributes without attaching the view yet; with a null parent those
    // attributes are not applied.
    View root = inflater.inflate(R.layout.channel_list, parent, false);
    // Attaching is done by hand after inflation, so the value kept is the inflated root itself and
    // not the parent, which inflating with true would have returned.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing id surfaces here as the exception from bind, possibly after the view has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Finds each required view among the descendants of rootView and builds the binding, or throws a
   * NullPointerException naming the first id it cannot find. ViewBindings.findChildViewById
   * searches only the children of rootView and their subtrees, never rootView itself, which is why
   * the root is taken by a cast further down. A view whose id is found but whose class differs
   * from the declared local type fails with a ClassCastException at the assignment, not with the
   * missing-view message.
   */
  @NonNull
  public static ChannelListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is assigned before each lookup, not after, so at a break it still holds the failed view's
    // id. Reaching the end of the block means every lookup succeeded, and the method returns from
    // inside it.
    missingId: {
      // Only the earliest failure in this order is reported: if both cast_text and card_one are
      // absent, the message names cast_text, which is checked first.
      id = R.id.cast_text;
      AppCompatTextView castText = ViewBindings.findChildViewById(rootView, id);
      if (castText == null) {
        break missingId;
      }

      id = R.id.badge_layout;
      ConstraintLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = R.id.channel_name_059c;
      AppCompatTextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.arrow_icon_059d;
      AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.channel_number;
      AppCompatTextView channelNumber = ViewBindings.findChildViewById(rootView, id);
      if (channelNumber == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.badge_image;
      AppCompatImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.duration_text_05a1;
      AppCompatTextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.empty_text_05a2;
      AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.episode_text;
      AppCompatTextView episodeText = ViewBindings.findChildViewById(rootView, id);
      if (episodeText == null) {
        break missingId;
      }

      id = R.id.genre_text;
      AppCompatTextView genreText = ViewBindings.findChildViewById(rootView, id);
      if (genreText == null) {
        break missingId;
      }

      id = R.id.channel_container;
      ConstraintLayout channelContainer = ViewBindings.findChildViewById(rootView, id);
      if (channelContainer == null) {
        break missingId;
      }

      id = R.id.channel_logo;
      AppCompatImageView channelLogo = ViewBindings.findChildViewById(rootView, id);
      if (channelLogo == null) {
        break missingId;
      }

      id = R.id.expiry_icon;
      AppCompatImageView expiryIcon = ViewBindings.findChildViewById(rootView, id);
      if (expiryIcon == null) {
        break missingId;
      }

      id = R.id.old_price_text;
      AppCompatTextView oldPriceText = ViewBindings.findChildViewById(rootView, id);
      if (oldPriceText == null) {
        break missingId;
      }

      id = R.id.play_text;
      AppCompatTextView playText = ViewBindings.findChildViewById(rootView, id);
      if (playText == null) {
        break missingId;
      }

      // Included layouts are looked up as plain Views and then wrapped by TextItemBinding.bind.
      // Any exception that call throws propagates out of this method ahead of the lookups that
      // follow.
      id = R.id.card_five;
      View cardFive = ViewBindings.findChildViewById(rootView, id);
      if (cardFive == null) {
        break missingId;
      }
      TextItemBinding binding_cardFive = TextItemBinding.bind(cardFive);

      // Same pattern as card_five. The cards are bound in the order five, four, one, three, two,
      // which is also the order in which failures among them are reported.
      id = R.id.card_four_05ab;
      View cardFour = ViewBindings.findChildViewById(rootView, id);
      if (cardFour == null) {
        break missingId;
      }
      TextItemBinding binding_cardFour = TextItemBinding.bind(cardFour);

      id = R.id.card_one;
      View cardOne = ViewBindings.findChildViewById(rootView, id);
      if (cardOne == null) {
        break missingId;
      }
      TextItemBinding binding_cardOne = TextItemBinding.bind(cardOne);

      id = R.id.card_three_05ad;
      View cardThree = ViewBindings.findChildViewById(rootView, id);
      if (cardThree == null) {
        break missingId;
      }
      TextItemBinding binding_cardThree = TextItemBinding.bind(cardThree);

      id = R.id.card_two_05ae;
      View cardTwo = ViewBindings.findChildViewById(rootView, id);
      if (cardTwo == null) {
        break missingId;
      }
      TextItemBinding binding_cardTwo = TextItemBinding.bind(cardTwo);

      id = R.id.price_text_05af;
      AppCompatTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.progress_text_05b0;
      AppCompatTextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.remaining_text;
      AppCompatTextView remainingText = ViewBindings.findChildViewById(rootView, id);
      if (remainingText == null) {
        break missingId;
      }

      id = R.id.rating_text;
      AppCompatTextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.action_button_05b3;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.expiry_layout;
      ConstraintLayout expiryLayout = ViewBindings.findChildViewById(rootView, id);
      if (expiryLayout == null) {
        break missingId;
      }

      id = R.id.review_count;
      AppCompatTextView reviewCount = ViewBindings.findChildViewById(rootView, id);
      if (reviewCount == null) {
        break missingId;
      }

      id = R.id.review_text;
      AppCompatTextView reviewText = ViewBindings.findChildViewById(rootView, id);
      if (reviewText == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.logo_image_05b8;
      AppCompatImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.season_text;
      AppCompatTextView seasonText = ViewBindings.findChildViewById(rootView, id);
      if (seasonText == null) {
        break missingId;
      }

      id = R.id.share_text;
      AppCompatTextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      ConstraintLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.subtitle_text_05bc;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.progress_icon;
      AppCompatImageView progressIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressIcon == null) {
        break missingId;
      }

      id = R.id.summary_text;
      AppCompatTextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.poster_image;
      AppCompatImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      ContentLoadingProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.time_text_05c3;
      AppCompatTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since findChildViewById never returns it. A root
      // of any other class throws ClassCastException here, and only after every earlier lookup has
      // passed.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.scroll_view_05c5;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.channel_card_05c6;
      QuavoNiaCardView channelCard = ViewBindings.findChildViewById(rootView, id);
      if (channelCard == null) {
        break missingId;
      }

      id = R.id.title_text_05c7;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.label_text_05c8;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.thumbnail_image_05c9;
      AppCompatImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.content_layout_05ca;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.follow_button;
      MaterialButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.info_layout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.login_button;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // Last lookup; a layout without the info, login or third-party views fails only once every
      // earlier id is present.
      id = R.id.third_party_button;
      MaterialButton thirdPartyButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartyButton == null) {
        break missingId;
      }

      // Only reached when every lookup above succeeded. refreshLayout fills the first slot as the
      // root and appears again in its own slot.
      return new ChannelListBinding(refreshLayout, castText, badgeLayout, channelName,
          arrowIcon, channelNumber, bottomLayout, badgeImage, durationText, emptyText,
          episodeText, genreText, channelContainer, channelLogo, expiryIcon, oldPriceText,
          playText, binding_cardFive, binding_cardFour, binding_cardOne, binding_cardThree,
          binding_cardTwo, priceText, progressText, remainingText, ratingText, actionButton,
          expiryLayout, reviewCount, reviewText, footerLayout, logoImage, seasonText, shareText,
          progressLayout, subtitleText, progressIcon, summaryText, headerLayout, posterImage,
          itemList, loadingBar, timeText, refreshLayout, scrollView, channelCard, titleText,
          labelText, thumbnailImage, contentLayout, followButton, infoLayout,
          loginButton, thirdPartyButton);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full
    // package:type/entry name, so a missing loading_bar gives a message ending in
    // ":id/loading_bar".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly filled binding.
    // No checked exception is declared, so an uncaught failure ends as a crash.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
