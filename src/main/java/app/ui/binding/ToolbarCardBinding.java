/*
 * Binds a card layout with two buttons, five image views, two text views, a nested container and a
 * spacer. inflate builds the layout and passes its root to bind. bind resolves ten children in a
 * fixed order and throws a NullPointerException naming the first ID it cannot find. Two fields
 * hold containers: container is the child found under the content ID, while innerContainer is the
 * root view itself, so innerContainer and getRoot return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class ToolbarCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The child with ID content, which is a different object from rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatButton primaryButton;

  @NonNull
  public final AppCompatImageView primaryIcon;

  @NonNull
  public final AppCompatButton secondaryButton;

  @NonNull
  public final AppCompatImageView secondaryIcon;

  @NonNull
  public final AppCompatImageView thirdIcon;

  @NonNull
  public final AppCompatTextView headline;

  @NonNull
  public final AppCompatImageView badgeIcon;

  /**
   * Same object as rootView; bind assigns the cast root here instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout innerContainer;

  @NonNull
  public final AppCompatTextView caption;

  @NonNull
  public final Space spacer;

  private ToolbarCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatButton primaryButton,
      @NonNull AppCompatImageView primaryIcon, @NonNull AppCompatButton secondaryButton,
      @NonNull AppCompatImageView secondaryIcon, @NonNull AppCompatImageView thirdIcon,
      @NonNull AppCompatTextView headline, @NonNull AppCompatImageView badgeIcon,
      @NonNull ConstraintLayout innerContainer, @NonNull AppCompatTextView caption,
      @NonNull Space spacer) {
    this.rootView = rootView;
    this.container = container;
    this.primaryButton = primaryButton;
    this.primaryIcon = primaryIcon;
    this.secondaryButton = secondaryButton;
    this.secondaryIcon = secondaryIcon;
    this.thirdIcon = thirdIcon;
    this.headline = headline;
    this.badgeIcon = badgeIcon;
    this.innerContainer = innerContainer;
    this.caption = caption;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand keeps root as the inflated card that bind casts;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_toolbar_single_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarCardBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Field names differ from IDs: content becomes container, elevatePremiumButton
      // primaryButton, elevatePremiumIcon primaryIcon, familyPlanButton secondaryButton,
      // premiumCapIcon secondaryIcon, vipCapIcon thirdIcon, elevatePremiumTitle headline,
      // familyPlanIcon badgeIcon and elevatePremiumSubtitle caption.
      id = R.id.content;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.elevatePremiumButton;
      AppCompatButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.elevatePremiumIcon;
      AppCompatImageView primaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (primaryIcon == null) {
        break missingId;
      }

      id = R.id.familyPlanButton;
      AppCompatButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.premiumCapIcon;
      AppCompatImageView secondaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondaryIcon == null) {
        break missingId;
      }

      id = R.id.vipCapIcon;
      AppCompatImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.elevatePremiumTitle;
      AppCompatTextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.familyPlanIcon;
      AppCompatImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      // No lookup happens here; the root is cast at this point, so a root of another type throws
      // ClassCastException after eight children are found but before caption and spacer are
      // checked.
      ConstraintLayout innerContainer = (ConstraintLayout) rootView;

      id = R.id.elevatePremiumSubtitle;
      AppCompatTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      // The spacer is the last required child; once it is found, every field of the binding is
      // filled.
      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      return new ToolbarCardBinding((ConstraintLayout) rootView, container, primaryButton,
          primaryIcon, secondaryButton, secondaryIcon, thirdIcon, headline, badgeIcon,
          innerContainer, caption, spacer);
    }
    // For example, if every view is present except premiumCapIcon, bind stops at the fifth lookup
    // and the message names premiumCapIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
