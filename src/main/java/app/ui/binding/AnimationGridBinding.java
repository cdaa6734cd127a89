/*
 * Maps the views of the animation_grid layout to typed fields, so callers reach them without doing
 * their own lookups. inflate builds the view tree from the layout, optionally adds it to a parent,
 * and always passes the root to bind. bind finds each of the nine required children by id in a
 * fixed order, and only when all are present does it wrap them, with the root, in a new instance.
 * A missing child stops binding with a NullPointerException that names its id, so a partly filled
 * binding is never returned. Every field is final and is set once in the private constructor.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;


public final class AnimationGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final GridLayout gridLayout;

  @NonNull
  public final Group footerGroup;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView actionText;

  private AnimationGridBinding(@NonNull ConstraintLayout rootView, @NonNull Group contentGroup,
      @NonNull AppCompatTextView titleText, @NonNull LottieAnimationView lottieView,
      @NonNull GridLayout gridLayout, @NonNull Group footerGroup,
      @NonNull AppCompatImageView iconImage, @NonNull AppCompatImageView closeImage,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView actionText) {
    this.rootView = rootView;
    this.contentGroup = contentGroup;
    this.titleText = titleText;
    this.lottieView = lottieView;
    this.gridLayout = gridLayout;
    this.footerGroup = footerGroup;
    this.iconImage = iconImage;
    this.closeImage = closeImage;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimationGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes LayoutInflater return the new root itself rather than
    // the parent. A non-null parent still supplies the LayoutParams. The root is then added by
    // hand when the caller asks for it.
    View root = inflater.inflate(R.layout.animation_grid, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimationGridBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before it searches, so at any break id names the view that was not found.
    // For example, if content_group is found but title_text is not, id equals R.id.title_text when
    // the block is left.
    missingId: {
      id = R.id.content_group;
      // findChildViewById is generic, so its result is cast to the type of the local. A view with
      // this id but of another class throws ClassCastException here instead of taking the break.
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.grid_layout;
      GridLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.footer_group;
      Group footerGroup = ViewBindings.findChildViewById(rootView, id);
      if (footerGroup == null) {
        break missingId;
      }

      id = R.id.icon_image;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.close_image;
      AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.action_text;
      AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup has passed. A root of
      // another type therefore throws ClassCastException rather than the missing-id message.
      return new AnimationGridBinding((ConstraintLayout) rootView, contentGroup, titleText,
          lottieView, gridLayout, footerGroup, iconImage, closeImage, subtitleText,
          actionText);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into a
    // readable name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
