/*
 * Binds the radio_options layout: five radio buttons, a RadioGroup, two icons, a caption text and
 * an action button. Both inflate overloads end in bind. bind resolves the ten children by id,
 * throws on the first one missing, and then casts the root to ConstraintLayout. The binding keeps
 * no selection state of its own; which option is checked lives in the widgets themselves.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;
import com.google.android.material.button.MaterialButton;

public final class RadioOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The five option fields are declared from five down to one, the same order the constructor
   * takes them. bind looks them up from one to five.
   */
  @NonNull
  public final AppCompatRadioButton optionFive;

  @NonNull
  public final AppCompatRadioButton optionFour;

  @NonNull
  public final AppCompatImageView firstIcon;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final AppCompatRadioButton optionThree;

  @NonNull
  public final AppCompatRadioButton optionOne;

  @NonNull
  public final AppCompatRadioButton optionTwo;

  @NonNull
  public final AppCompatImageView secondIcon;

  @NonNull
  public final AppCompatTextView captionText;

  /**
   * Typed as the framework RadioGroup rather than an AppCompat class. The view under optionGroup
   * must be a RadioGroup or a subclass, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final RadioGroup optionGroup;

  /**
   * Parameters mix options and icons: option five, option four, first icon, action button, then
   * options three, one and two. The return at the end of bind must keep exactly this order, since
   * every radio button shares one type and a swap would still compile.
   */
  private RadioOptionsBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatRadioButton optionFive, @NonNull final AppCompatRadioButton optionFour,
      @NonNull final AppCompatImageView firstIcon, @NonNull final MaterialButton actionButton,
      @NonNull final AppCompatRadioButton optionThree,
      @NonNull final AppCompatRadioButton optionOne, @NonNull final AppCompatRadioButton optionTwo,
      @NonNull final AppCompatImageView secondIcon, @NonNull final AppCompatTextView captionText,
      @NonNull final RadioGroup optionGroup) {
    this.rootView = rootView;
    this.optionFive = optionFive;
    this.optionFour = optionFour;
    this.firstIcon = firstIcon;
    this.actionButton = actionButton;
    this.optionThree = optionThree;
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
    this.secondIcon = secondIcon;
    this.captionText = captionText;
    this.optionGroup = optionGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioOptionsBinding inflate(@NonNull final LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), which gives a detached root with no parent-derived
    // layout params.
    return RadioOptionsBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static RadioOptionsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params. When attachToParent is true,
    // parent must be non-null.
    final View root = inflater.inflate(R.layout.radio_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return RadioOptionsBinding.bind(root);
  }

  @NonNull
  public static RadioOptionsBinding bind(@NonNull final View rootView) {
    final int optionFive = R.id.optionFive;
    final int optionFour = R.id.optionFour;
    final int firstIcon = R.id.firstIcon;
    // The action button uses the prefixed id radioOptionsActionButton while the other ids here are
    // unprefixed, so the layout must declare it under that exact name.
    final int actionButton = R.id.radioOptionsActionButton;
    final int optionThree = R.id.optionThree;
    final int optionOne = R.id.optionOne;
    final int optionTwo = R.id.optionTwo;
    final int secondIcon = R.id.secondIcon;
    final int captionText = R.id.captionText;
    final int optionGroup = R.id.optionGroup;
    // Lookup order is action button, both icons, options one to five, group, then caption. When
    // several views are missing, the error names the earliest; for example, a missing firstIcon is
    // reported before a missing optionOne.
    final MaterialButton actionButton1 = ViewBindings.findChildViewById(rootView, actionButton);
    if (actionButton1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(actionButton)));
    }
    final AppCompatImageView firstIcon1 = ViewBindings.findChildViewById(rootView, firstIcon);
    if (firstIcon1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(firstIcon)));
    }
    final AppCompatImageView secondIcon1 = ViewBindings.findChildViewById(rootView, secondIcon);
    if (secondIcon1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(secondIcon)));
    }
    final AppCompatRadioButton optionOne1 = ViewBindings.findChildViewById(rootView, optionOne);
    if (optionOne1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(optionOne)));
    }
    final AppCompatRadioButton optionTwo1 = ViewBindings.findChildViewById(rootView, optionTwo);
    if (optionTwo1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(optionTwo)));
    }
    final AppCompatRadioButton optionThree1 = ViewBindings.findChildViewById(rootView, optionThree);
    if (optionThree1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(optionThree)));
    }
    final AppCompatRadioButton optionFour1 = ViewBindings.findChildViewById(rootView, optionFour);
    if (optionFour1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(optionFour)));
    }
    final AppCompatRadioButton optionFive1 = ViewBindings.findChildViewById(rootView, optionFive);
    if (optionFive1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(optionFive)));
    }
    final RadioGroup optionGroup1 = ViewBindings.findChildViewById(rootView, optionGroup);
    if (optionGroup1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(optionGroup)));
    }
    final AppCompatTextView captionText1 = ViewBindings.findChildViewById(rootView, captionText);
    if (captionText1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(captionText)));
    }

    // Arguments follow the constructor order, not the lookup order. For example, the fourth
    // argument is firstIcon1 and the fifth is actionButton1.
    return new RadioOptionsBinding((ConstraintLayout) rootView, optionFive1, optionFour1, firstIcon1, actionButton1, optionThree1, optionOne1, optionTwo1, secondIcon1, captionText1, optionGroup1);
  }
}
