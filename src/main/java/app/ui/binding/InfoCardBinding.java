/*
 * Wraps an already inflated card layout whose root is a ConstraintLayout and gives typed access to
 * its child views. The static bind method looks up each required child by id in a fixed order,
 * stops at the first one it cannot find and reports that one by resource name, and otherwise hands
 * every view to the private constructor. The resulting object holds only final references, so it
 * keeps the views that were found at bind time.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InfoCardBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; infoLayout is set from the same cast root view, so the two
   * fields refer to one object.
   */
  private final ConstraintLayout rootView;

  public final AppCompatImageView iconView;

  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public final AppCompatTextView valueText;

  public final AppCompatTextView captionText;

  public final AppCompatImageView thumbnailView;

  public final ConstraintLayout infoLayout;

  public final AppCompatTextView detailText;

  public final Guideline guideline;

  public final AppCompatImageView statusIcon;

  public final AppCompatTextView statusText;

  private InfoCardBinding(ConstraintLayout rootView, AppCompatImageView iconView,
      AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView valueText,
      AppCompatTextView captionText, AppCompatImageView thumbnailView, ConstraintLayout infoLayout,
      AppCompatTextView detailText, Guideline guideline, AppCompatImageView statusIcon,
      AppCompatTextView statusText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.captionText = captionText;
    this.thumbnailView = thumbnailView;
    this.infoLayout = infoLayout;
    this.detailText = detailText;
    this.guideline = guideline;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects rootView to be the card's ConstraintLayout root, with the children searched beneath
   * it; on success every field is non-null.
   */
  public static InfoCardBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iconView;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // The title text is looked up under the id label, so the layout must give that id to the
      // title view.
      id = R.id.label;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.valueText;
      AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.captionText;
      AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.thumbnailView;
      AppCompatImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailView == null) {
        break missingId;
      }

      // This is not a lookup but the root itself cast to ConstraintLayout; a root of another type
      // throws ClassCastException here, after the first six views have already been found.
      ConstraintLayout infoLayout = (ConstraintLayout) rootView;

      id = R.id.detailText;
      AppCompatTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      AppCompatImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.statusText;
      AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new InfoCardBinding((ConstraintLayout) rootView, iconView, titleText, subtitleText,
          valueText, captionText, thumbnailView, infoLayout, detailText, guideline, statusIcon,
          statusText);
    }
    // Reached only through a break, so id holds the first missing view: with the icon present but
    // no label child, id is R.id.label and the message ends with the full resource name of label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
