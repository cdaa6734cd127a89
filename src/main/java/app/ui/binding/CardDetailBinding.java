/*
 * Binds the card_detail layout, whose root is a CardView, to public final fields for 45 required
 * descendant views. Two of these fields are nested TextItemBinding objects for included rows
 * rather than raw views. inflate creates the tree, optionally attaches it, and always ends in
 * bind. bind looks up each child by id in declaration order and stops at the first one that is
 * absent. The private constructor runs only when every lookup has succeeded, so every field of a
 * returned instance is non-null. A missing view ends binding with a NullPointerException that
 * names its resource id, and the caller gets no binding at all.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.welsavo.widget.ExpandableTextView;
import com.welsavo.widget.viewpager2.NestedScrollableHost;
import com.google.android.material.button.MaterialButton;


public final class CardDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object that bind received, cast to
   * CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton buttonPrimary;

  @NonNull
  public final MaterialButton buttonSecondary;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ExpandableTextView descriptionText;

  /**
   * Holds the nested binding built from the detail_header_row view. The row's inner views are
   * reached through this object rather than by searching the tree again.
   */
  @NonNull
  public final TextItemBinding headerRow;

  @NonNull
  public final Space spacerTop;

  @NonNull
  public final Space spacerBottom;

  /**
   * A ConstraintLayout Group is a helper that applies its visibility to the views it references.
   * It is not a container that holds them as children.
   */
  @NonNull
  public final Group contentGroup;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollableHost nestedHost;

  @NonNull
  public final AppCompatTextView text1;

  @NonNull
  public final AppCompatTextView text2;

  @NonNull
  public final AppCompatTextView text3;

  @NonNull
  public final AppCompatImageView imageOne;

  @NonNull
  public final CardView cardTwo;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final AppCompatTextView text4;

  @NonNull
  public final Group group2;

  /**
   * Like headerRow, this field stores a TextItemBinding made from the row_two view, not the View
   * itself.
   */
  @NonNull
  public final TextItemBinding rowTwo;

  @NonNull
  public final RecyclerView recyclerTwo;

  @NonNull
  public final AppCompatTextView text5;

  @NonNull
  public final CardView cardThree;

  @NonNull
  public final AppCompatImageView imageTwo;

  @NonNull
  public final AppCompatTextView text6;

  @NonNull
  public final AppCompatTextView text7;

  @NonNull
  public final AppCompatTextView text8;

  @NonNull
  public final CardView cardFour;

  @NonNull
  public final AppCompatImageView imageThree;

  @NonNull
  public final AppCompatTextView text9;

  @NonNull
  public final AppCompatTextView text10;

  @NonNull
  public final AppCompatTextView text11;

  // The mission card's views, which MissionListAdapter binds.
  @NonNull
  public final MaterialButton missionAction;

  @NonNull
  public final AppCompatImageView missionThumb;

  @NonNull
  public final AppCompatTextView missionBadge;

  @NonNull
  public final AppCompatTextView missionTime;

  @NonNull
  public final RecyclerView missionRewardList;

  @NonNull
  public final LinearLayout missionProgressGroup;

  @NonNull
  public final AppCompatTextView missionProgressText;

  @NonNull
  public final AppCompatTextView missionCumulatedTime;

  @NonNull
  public final LinearLayout missionDramaGroup;

  @NonNull
  public final MaterialButton missionCheckPointBtn;

  @NonNull
  public final MaterialButton missionInfoBtn;

  @NonNull
  public final MaterialButton missionMoreBtn;

  @NonNull
  public final FrameLayout missionMask;

  @NonNull
  public final AppCompatTextView missionMaskText;

  /**
   * Private, so instances come only from bind, which has already checked that all 46 arguments are
   * non-null. The constructor just stores them.
   */
  private CardDetailBinding(@NonNull CardView rootView, @NonNull MaterialButton buttonPrimary,
      @NonNull MaterialButton buttonSecondary, @NonNull AppCompatTextView titleText,
      @NonNull ExpandableTextView descriptionText, @NonNull TextItemBinding headerRow,
      @NonNull Space spacerTop, @NonNull Space spacerBottom, @NonNull Group contentGroup,
      @NonNull RecyclerView recyclerView, @NonNull NestedScrollableHost nestedHost,
      @NonNull AppCompatTextView text1, @NonNull AppCompatTextView text2,
      @NonNull AppCompatTextView text3, @NonNull AppCompatImageView imageOne,
      @NonNull CardView cardTwo, @NonNull ConstraintLayout containerLayout,
      @NonNull AppCompatTextView text4, @NonNull Group group2, @NonNull TextItemBinding rowTwo,
      @NonNull RecyclerView recyclerTwo, @NonNull AppCompatTextView text5,
      @NonNull CardView cardThree, @NonNull AppCompatImageView imageTwo,
      @NonNull AppCompatTextView text6, @NonNull AppCompatTextView text7,
      @NonNull AppCompatTextView text8, @NonNull CardView cardFour,
      @NonNull AppCompatImageView imageThree, @NonNull AppCompatTextView text9,
      @NonNull AppCompatTextView text10, @NonNull AppCompatTextView text11,
      @NonNull MaterialButton missionAction,
      @NonNull AppCompatImageView missionThumb,
      @NonNull AppCompatTextView missionBadge,
      @NonNull AppCompatTextView missionTime,
      @NonNull RecyclerView missionRewardList,
      @NonNull LinearLayout missionProgressGroup,
      @NonNull AppCompatTextView missionProgressText,
      @NonNull AppCompatTextView missionCumulatedTime,
      @NonNull LinearLayout missionDramaGroup,
      @NonNull MaterialButton missionCheckPointBtn,
      @NonNull MaterialButton missionInfoBtn,
      @NonNull MaterialButton missionMoreBtn,
      @NonNull FrameLayout missionMask,
      @NonNull AppCompatTextView missionMaskText) {
    this.rootView = rootView;
    this.buttonPrimary = buttonPrimary;
    this.buttonSecondary = buttonSecondary;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.headerRow = headerRow;
    this.spacerTop = spacerTop;
    this.spacerBottom = spacerBottom;
    this.contentGroup = contentGroup;
    this.recyclerView = recyclerView;
    this.nestedHost = nestedHost;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.imageOne = imageOne;
    this.cardTwo = cardTwo;
    this.containerLayout = containerLayout;
    this.text4 = text4;
    this.group2 = group2;
    this.rowTwo = rowTwo;
    this.recyclerTwo = recyclerTwo;
    this.text5 = text5;
    this.cardThree = cardThree;
    this.imageTwo = imageTwo;
    this.text6 = text6;
    this.text7 = text7;
    this.text8 = text8;
    this.cardFour = cardFour;
    this.imageThree = imageThree;
    this.text9 = text9;
    this.text10 = text10;
    this.text11 = text11;
    this.missionAction = missionAction;
    this.missionThumb = missionThumb;
    this.missionBadge = missionBadge;
    this.missionTime = missionTime;
    this.missionRewardList = missionRewardList;
    this.missionProgressGroup = missionProgressGroup;
    this.missionProgressText = missionProgressText;
    this.missionCumulatedTime = missionCumulatedTime;
    this.missionDramaGroup = missionDramaGroup;
    this.missionCheckPointBtn = missionCheckPointBtn;
    this.missionInfoBtn = missionInfoBtn;
    this.missionMoreBtn = missionMoreBtn;
    this.missionMask = missionMask;
    this.missionMaskText = missionMaskText;
  }

  /**
   * Returns the CardView the binding was made from. The return type is narrowed from the
   * interface's View, so callers can use CardView methods without a cast.
   */
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the inflated CardView itself, and a non-null
    // parent still supplies its LayoutParams. Attaching is done separately below.
    View root = inflater.inflate(R.layout.card_detail, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs even for a view that was just inflated from card_detail. A layout edited to drop
    // or rename one of these ids therefore fails here at once, not later at first use.
    return bind(root);
  }

  @NonNull
  public static CardDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in field order, and id is set before each one. For example, with button_primary
    // present and button_secondary absent, the break leaves id equal to R.id.button_secondary. If
    // several views are missing, only the first in this order is reported, so reordering the steps
    // changes which id a broken layout names.
    missingId: {
      id = R.id.button_primary;
      // findChildViewById is generic, so its result is cast to the type of the local. A view with
      // this id but of another class throws ClassCastException here instead of reaching the null
      // check.
      MaterialButton buttonPrimary = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrimary == null) {
        break missingId;
      }

      // Every later step repeats this pattern: set id, look up the view, break on null. The locals
      // are in scope only inside the labeled block, which is why the constructor is called from
      // within it.
      id = R.id.button_secondary;
      MaterialButton buttonSecondary = ViewBindings.findChildViewById(rootView, id);
      if (buttonSecondary == null) {
        break missingId;
      }

      id = R.id.detail_title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.description_text;
      ExpandableTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.detail_header_row;
      // The included row is fetched as a plain View, because only its root is needed to check that
      // it exists. TextItemBinding.bind then maps the views inside it.
      View headerRow = ViewBindings.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }
      // The nested binding is created as soon as its row is found, before the remaining lookups.
      // Its bind call therefore runs even when a later view of this layout turns out to be
      // missing.
      TextItemBinding binding_headerRow = TextItemBinding.bind(headerRow);

      id = R.id.spacer_top;
      Space spacerTop = ViewBindings.findChildViewById(rootView, id);
      if (spacerTop == null) {
        break missingId;
      }

      id = R.id.spacer_bottom;
      Space spacerBottom = ViewBindings.findChildViewById(rootView, id);
      if (spacerBottom == null) {
        break missingId;
      }

      id = R.id.detail_content_group;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.nested_host;
      NestedScrollableHost nestedHost = ViewBindings.findChildViewById(rootView, id);
      if (nestedHost == null) {
        break missingId;
      }

      id = R.id.text1;
      AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      AppCompatTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      AppCompatTextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.image_one;
      AppCompatImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.card_two;
      // Views nested inside inner cards are found the same way as direct children. The search
      // walks each child's whole subtree, not only the root's immediate children.
      CardView cardTwo = ViewBindings.findChildViewById(rootView, id);
      if (cardTwo == null) {
        break missingId;
      }

      id = R.id.container_layout;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.text4;
      AppCompatTextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.group2;
      Group group2 = ViewBindings.findChildViewById(rootView, id);
      if (group2 == null) {
        break missingId;
      }

      id = R.id.row_two;
      View rowTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }
      // Same pattern as the header row: the raw view is checked for null first and then wrapped.
      // The constructor receives binding_rowTwo, not the View.
      TextItemBinding binding_rowTwo = TextItemBinding.bind(rowTwo);

      id = R.id.recycler_two;
      RecyclerView recyclerTwo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTwo == null) {
        break missingId;
      }

      id = R.id.text5;
      AppCompatTextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.card_three;
      CardView cardThree = ViewBindings.findChildViewById(rootView, id);
      if (cardThree == null) {
        break missingId;
      }

      id = R.id.image_two;
      AppCompatImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.text6;
      AppCompatTextView text6 = ViewBindings.findChildViewById(rootView, id);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.text7;
      AppCompatTextView text7 = ViewBindings.findChildViewById(rootView, id);
      if (text7 == null) {
        break missingId;
      }

      id = R.id.text8;
      AppCompatTextView text8 = ViewBindings.findChildViewById(rootView, id);
      if (text8 == null) {
        break missingId;
      }

      id = R.id.card_four;
      CardView cardFour = ViewBindings.findChildViewById(rootView, id);
      if (cardFour == null) {
        break missingId;
      }

      id = R.id.image_three;
      AppCompatImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = R.id.text9;
      AppCompatTextView text9 = ViewBindings.findChildViewById(rootView, id);
      if (text9 == null) {
        break missingId;
      }

      id = R.id.text10;
      AppCompatTextView text10 = ViewBindings.findChildViewById(rootView, id);
      if (text10 == null) {
        break missingId;
      }

      id = R.id.text11;
      AppCompatTextView text11 = ViewBindings.findChildViewById(rootView, id);
      if (text11 == null) {
        break missingId;
      }

      // The mission views that follow are as required as the rest. A card_detail layout that lacks
      // any of them cannot be bound at all.
      id = R.id.mission_action;
      MaterialButton missionAction = ViewBindings.findChildViewById(rootView, id);
      if (missionAction == null) {
        break missingId;
      }

      id = R.id.mission_thumb;
      AppCompatImageView missionThumb = ViewBindings.findChildViewById(rootView, id);
      if (missionThumb == null) {
        break missingId;
      }

      id = R.id.mission_badge;
      AppCompatTextView missionBadge = ViewBindings.findChildViewById(rootView, id);
      if (missionBadge == null) {
        break missingId;
      }

      id = R.id.mission_time;
      AppCompatTextView missionTime = ViewBindings.findChildViewById(rootView, id);
      if (missionTime == null) {
        break missingId;
      }

      id = R.id.mission_reward_list;
      RecyclerView missionRewardList = ViewBindings.findChildViewById(rootView, id);
      if (missionRewardList == null) {
        break missingId;
      }

      id = R.id.mission_progress_group;
      LinearLayout missionProgressGroup = ViewBindings.findChildViewById(rootView, id);
      if (missionProgressGroup == null) {
        break missingId;
      }

      id = R.id.mission_progress_text;
      AppCompatTextView missionProgressText = ViewBindings.findChildViewById(rootView, id);
      if (missionProgressText == null) {
        break missingId;
      }

      id = R.id.mission_cumulated_time;
      AppCompatTextView missionCumulatedTime = ViewBindings.findChildViewById(rootView, id);
      if (missionCumulatedTime == null) {
        break missingId;
      }

      id = R.id.mission_drama_group;
      LinearLayout missionDramaGroup = ViewBindings.findChildViewById(rootView, id);
      if (missionDramaGroup == null) {
        break missingId;
      }

      id = R.id.mission_check_point_btn;
      MaterialButton missionCheckPointBtn = ViewBindings.findChildViewById(rootView, id);
      if (missionCheckPointBtn == null) {
        break missingId;
      }

      id = R.id.mission_info_btn;
      MaterialButton missionInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (missionInfoBtn == null) {
        break missingId;
      }

      id = R.id.mission_more_btn;
      MaterialButton missionMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (missionMoreBtn == null) {
        break missingId;
      }

      id = R.id.mission_mask;
      // Typed as FrameLayout, so the view with this id must be a FrameLayout or a subclass, or the
      // assignment throws ClassCastException.
      FrameLayout missionMask = ViewBindings.findChildViewById(rootView, id);
      if (missionMask == null) {
        break missingId;
      }

      id = R.id.mission_mask_text;
      AppCompatTextView missionMaskText = ViewBindings.findChildViewById(rootView, id);
      if (missionMaskText == null) {
        break missingId;
      }

      // The root is cast to CardView only after all 45 lookups succeed. A root of another type
      // fails with ClassCastException rather than a missing-id message.
      return new CardDetailBinding((CardView) rootView, buttonPrimary, buttonSecondary, titleText,
          descriptionText, binding_headerRow, spacerTop, spacerBottom, contentGroup, recyclerView,
          nestedHost, text1, text2, text3, imageOne, cardTwo, containerLayout, text4, group2,
          binding_rowTwo, recyclerTwo, text5, cardThree, imageTwo, text6, text7, text8, cardFour,
          imageThree, text9, text10, text11, missionAction, missionThumb, missionBadge, missionTime,
          missionRewardList, missionProgressGroup, missionProgressText, missionCumulatedTime,
          missionDramaGroup, missionCheckPointBtn, missionInfoBtn, missionMoreBtn, missionMask,
          missionMaskText);
    }
    // Reached only through a break, because the block's only normal exit is the return above. id
    // still holds the id of the failed lookup. The label and this String local can share the name
    // missingId because Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException carrying the resource name. For example, the message
    // ends in id/mission_mask_text when that view is the first one absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
