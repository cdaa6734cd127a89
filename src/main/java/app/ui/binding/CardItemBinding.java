/*
 * Wraps one inflated card layout and keeps direct, typed references to its views, so callers need
 * not look them up again. Callers either call inflate, which inflates the card layout and passes
 * the result to bind, or call bind on a view they already hold. bind checks every required child
 * before the constructor runs, so a built instance has all fields filled. An absent view ends in
 * an exception that names its resource id.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class CardItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final AppCompatImageView thumbnailImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView badgeText;

  /**
   * The constructor is private, so instances come only from bind. Four arguments share the
   * AppCompatTextView type, so swapping two of them still compiles and silently mislabels the
   * fields.
   */
  private CardItemBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView dateText,
      @NonNull AppCompatTextView descriptionText, @NonNull AppCompatImageView thumbnailImage,
      @NonNull AppCompatTextView titleText, @NonNull ProgressBar progressBar,
      @NonNull AppCompatTextView badgeText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.contentLayout = contentLayout;
    this.dateText = dateText;
    this.descriptionText = descriptionText;
    this.thumbnailImage = thumbnailImage;
    this.titleText = titleText;
    this.progressBar = progressBar;
    this.badgeText = badgeText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false lets the parent supply layout
    // parameters for the root while still returning the root itself rather than the parent.
    // Attaching is then done by hand just below.
    View root = inflater.inflate(R.layout.binding_card_item, parent, false);
    // When attachToParent is true, the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block and is reported by name.
    int id;
    missingId: {
      id = R.id.title_text_06b4;
      AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      // If the title view is absent, id still holds the title id when the block is left, so the
      // thrown message names that id. The same holds for every later check.
      if (titleText == null) {
        break missingId;
      }

      id = R.id.description_text_06b5;
      AppCompatTextView descriptionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.content_layout_06b6;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.date_text;
      AppCompatTextView dateText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.progress_bar_06b8;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.thumbnail_image_06b9;
      AppCompatImageView thumbnailImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      // The card is the root itself, cast rather than looked up, so the root must be a CardView or
      // this cast throws ClassCastException. The cast runs only after the six lookups above have
      // succeeded.
      CardView cardView = (CardView) rootView;

      id = R.id.badge_text_06bb;
      AppCompatTextView badgeText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      return new CardItemBinding((CardView) rootView, cardView, contentLayout, dateText,
          descriptionText, thumbnailImage, titleText, progressBar, badgeText);
    }
    // getResourceName turns the numeric id left at the exit point into its readable
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
