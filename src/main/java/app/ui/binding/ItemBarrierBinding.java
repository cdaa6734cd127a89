/*
 * Binds the item_barrier layout, whose root is a LinearLayout, to typed fields for a
 * ConstraintLayout Barrier, an image, two AppCompatButtons and eight text views. The only inflate
 * overload takes a parent and an attach flag. It loads the layout and forwards the root to bind.
 * bind resolves each of the twelve children by id in a fixed order and calls the private
 * constructor only when all are found; otherwise it throws NullPointerException naming the first
 * id missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemBarrierBinding implements ViewBinding {
  /**
   * getRoot returns this LinearLayout, so callers adding the row to a container get a
   * LinearLayout, not a ConstraintLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The Barrier is a required child like the others, so a layout without the barrier id fails to
   * bind even if every visible view is present.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final AppCompatTextView detailText;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView labelText;

  /**
   * secondButton and actionButton are both AppCompatButton; they are told apart only by their ids,
   * second_button and action_button_0577.
   */
  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final AppCompatTextView valueText;

  /**
   * Parameters follow field declaration order; with so many AppCompatTextView arguments, a swap in
   * the call from bind compiles and silently mislabels views.
   */
  private ItemBarrierBinding(@NonNull LinearLayout rootView, @NonNull Barrier barrier,
      @NonNull AppCompatTextView captionText, @NonNull AppCompatTextView detailText,
      @NonNull AppCompatTextView footerText, @NonNull AppCompatImageView iconImage,
      @NonNull AppCompatTextView labelText, @NonNull AppCompatButton secondButton,
      @NonNull AppCompatTextView statusText, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatButton actionButton,
      @NonNull AppCompatTextView valueText) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.captionText = captionText;
    this.detailText = detailText;
    this.footerText = footerText;
    this.iconImage = iconImage;
    this.labelText = labelText;
    this.secondButton = secondButton;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No single-argument overload exists here, so callers always pass a parent (possibly null) and
   * the attach flag.
   */
  @NonNull
  public static ItemBarrierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag gives the root layout params from parent without attaching it; addView below
    // does that, and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_barrier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBarrierBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error below.
    int id;
    // The order of checks decides which id is reported; with both the barrier and value_text
    // missing, the error names the barrier.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.caption_text;
      AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      AppCompatTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // Checked before footer_text_056e, although the constructor takes footerText first; the two
      // orders are independent.
      id = R.id.icon_image_056a;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.footer_text_056e;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.label_text;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.second_button;
      AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.status_text;
      AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.subtitle_text_0575;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.action_button_0577;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.title_text_0578;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.value_text;
      AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Arguments move from lookup order into constructor order, so titleText and actionButton are
      // reversed relative to how they were found.
      return new ItemBarrierBinding((LinearLayout) rootView, barrier, captionText, detailText,
          footerText, iconImage, labelText, secondButton, statusText, subtitleText, titleText,
          actionButton, valueText);
    }
    // For a missing value_text the message ends in ":id/value_text", since getResourceName gives
    // package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
