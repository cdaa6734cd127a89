/*
 * Binds a panel made of two images, a divider view, a recycler list and a text view;
 * TwoPanelBinding uses it as its bottom panel. It offers only bind, with no inflate. bind looks up
 * the five children in order and throws a NullPointerException naming the first ID it cannot find.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class ImagePanelListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView leftImage;

  /**
   * Typed as a plain View, so any widget carrying this ID is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView rightImage;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatTextView footerText;

  private ImagePanelListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView leftImage, @NonNull View divider,
      @NonNull AppCompatImageView rightImage, @NonNull RecyclerView list,
      @NonNull AppCompatTextView footerText) {
    this.rootView = rootView;
    this.leftImage = leftImage;
    this.divider = divider;
    this.rightImage = rightImage;
    this.list = list;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePanelListBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // PanelListBinding reads the same IDs list_avatar, list_separator, recycler_view and
      // list_title; this layout also requires body_image_right.
      id = R.id.list_avatar;
      AppCompatImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.list_separator;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.body_image_right;
      AppCompatImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The view with ID list_title is exposed here under the name footerText.
      id = R.id.list_title;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ImagePanelListBinding((ConstraintLayout) rootView, leftImage, divider, rightImage,
          list, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
