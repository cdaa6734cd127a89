/*
 * Binds the card_layout tree, whose root is a CardView, to typed fields for a button, two nested
 * ConstraintLayouts, an image, a Space and eight text views. Both inflate overloads load the
 * layout and forward the root to bind. bind looks each child up by id from the root and then
 * passes them all to the private constructor. If any lookup returns null, bind stops at that id
 * and throws NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class CardLayoutBinding implements ViewBinding {
  /**
   * Root type is CardView, not a ConstraintLayout as in most sibling bindings, so getRoot returns
   * a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton actionButton;

  /**
   * Found as a child by its own id, unlike the bindings where contentLayout is just the root cast.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView eighthText;

  @NonNull
  public final AppCompatTextView fifthText;

  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView secondText;

  @NonNull
  public final Space spacer;

  @NonNull
  public final AppCompatTextView seventhText;

  @NonNull
  public final AppCompatTextView sixthText;

  @NonNull
  public final AppCompatTextView thirdText;

  /**
   * A second nested ConstraintLayout; its children are also found from the root, not through this
   * field.
   */
  @NonNull
  public final ConstraintLayout innerLayout;

  @NonNull
  public final AppCompatTextView fourthText;

  /**
   * Parameters follow field declaration order, not bind's lookup order. With eight
   * AppCompatTextView arguments in a row, swapping two of them still compiles but sends text to
   * the wrong view.
   */
  private CardLayoutBinding(@NonNull CardView rootView, @NonNull MaterialButton actionButton,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView eighthText,
      @NonNull AppCompatTextView fifthText, @NonNull AppCompatTextView firstText,
      @NonNull AppCompatImageView iconImage, @NonNull AppCompatTextView secondText,
      @NonNull Space spacer, @NonNull AppCompatTextView seventhText,
      @NonNull AppCompatTextView sixthText, @NonNull AppCompatTextView thirdText,
      @NonNull ConstraintLayout innerLayout, @NonNull AppCompatTextView fourthText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.eighthText = eighthText;
    this.fifthText = fifthText;
    this.firstText = firstText;
    this.iconImage = iconImage;
    this.secondText = secondText;
    this.spacer = spacer;
    this.seventhText = seventhText;
    this.sixthText = sixthText;
    this.thirdText = thirdText;
    this.innerLayout = innerLayout;
    this.fourthText = fourthText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false uses the parent for layout params while deferring attachment to
    // addView. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLayoutBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error below.
    int id;
    // Every search starts at the root, so a child nested inside contentLayout or innerLayout is
    // still found directly. The spacer is checked first, so if it and another view are both
    // missing, the error names the spacer.
    missingId: {
      id = R.id.spacer_013d;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.action_button_0225;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.content_layout_0226;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.first_text;
      AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.icon_image_0229;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.third_text;
      AppCompatTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      AppCompatTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.fifth_text;
      AppCompatTextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      // Looked up as a view of its own, even though it contains other views bound here.
      id = R.id.inner_layout;
      ConstraintLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }

      id = R.id.sixth_text;
      AppCompatTextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = R.id.seventh_text;
      AppCompatTextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      id = R.id.eighth_text;
      AppCompatTextView eighthText = ViewBindings.findChildViewById(rootView, id);
      if (eighthText == null) {
        break missingId;
      }

      // Arguments are reordered from lookup order into constructor order: eighthText comes third
      // and fourthText last.
      return new CardLayoutBinding((CardView) rootView, actionButton, contentLayout, eighthText,
          fifthText, firstText, iconImage, secondText, spacer, seventhText, sixthText, thirdText,
          innerLayout, fourthText);
    }
    // getResourceName returns package:type/entry, so a missing fifth_text produces a message
    // ending in ":id/fifth_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
