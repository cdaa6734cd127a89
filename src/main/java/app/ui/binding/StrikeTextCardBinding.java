/*
 * Binds the card layout to typed fields. inflate creates the tree and can attach it to a parent.
 * bind looks up ten children under the root ConstraintLayout: several texts, a details row, a
 * shapeable image, a StrikeTextView and a Material button. It then builds the binding in one call.
 * Every lookup is required, and the first one that returns null ends binding with an exception
 * carrying that view's resource name, so a returned binding never has a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.widget.StrikeTextView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding for layout <code>item_strike_text_card.xml</code>.
 */
public final class StrikeTextCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView badgeText;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final ShapeableImageView iconImage;

  @NonNull
  public final AppCompatTextView labelText;

  /**
   * Assigned from a generic lookup. If a view of another class carries this ID, the assignment
   * fails with ClassCastException instead of breaking out of the block.
   */
  @NonNull
  public final StrikeTextView strikeText;

  @NonNull
  public final AppCompatTextView valueText;

  @NonNull
  public final AppCompatTextView originalPriceText;

  @NonNull
  public final MaterialButton actionButton;

  /**
   * The six AppCompatTextView parameters are in an order unlike the fields, and bind passes them
   * by position. A reordering, for example swapping valueText and captionText, would compile but
   * put text on the wrong view, so keep this signature and the call in bind in step.
   */
  private StrikeTextCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView badgeText,
      @NonNull AppCompatTextView captionText,
      @NonNull AppCompatTextView valueText,
      @NonNull LinearLayout detailsLayout, @NonNull AppCompatTextView footerText,
      @NonNull ShapeableImageView iconImage,
      @NonNull AppCompatTextView labelText, @NonNull StrikeTextView strikeText,
      @NonNull AppCompatTextView originalPriceText,
      @NonNull MaterialButton actionButton) {
    this.rootView = rootView;
    this.badgeText = badgeText;
    this.captionText = captionText;
    this.detailsLayout = detailsLayout;
    this.footerText = footerText;
    this.iconImage = iconImage;
    this.labelText = labelText;
    this.strikeText = strikeText;
    this.valueText = valueText;
    this.originalPriceText = originalPriceText;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StrikeTextCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent here only gives the root matching LayoutParams. Attaching is left to the
    // flag below.
    View root = inflater.inflate(R.layout.item_strike_text_card, parent, false);
    // If the flag is true and the parent is null, addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StrikeTextCardBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it identifies the lookup that failed. If
    // only actionButton is absent, the nine earlier lookups succeed and the message names
    // actionButton.
    missingId: {
      id = R.id.badgeText;
      AppCompatTextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.captionText;
      AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.valueText;
      AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.detailsLayout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.footerText;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ShapeableImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.labelText;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.strikeText;
      StrikeTextView strikeText = ViewBindings.findChildViewById(rootView, id);
      if (strikeText == null) {
        break missingId;
      }

      id = R.id.originalPriceText;
      AppCompatTextView originalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceText == null) {
        break missingId;
      }

      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      return new StrikeTextCardBinding((ConstraintLayout) rootView, badgeText, captionText,
          valueText, detailsLayout, footerText, iconImage, labelText, strikeText, originalPriceText,
          actionButton);
    }
    // Converts the numeric ID into its resource name for the message, so the error shows a
    // readable name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
