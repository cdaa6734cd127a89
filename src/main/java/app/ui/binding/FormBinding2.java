/*
 * Binds the form_2 layout, whose root is a ConstraintLayout, to 28 fields: 21 text views, four
 * editable inputs, two TextItemBinding rows and one PlayerToolbarBinding header. Two inflate
 * overloads both end in bind, and the one-argument form inflates with no parent and never
 * attaches. bind fetches each view by id in order and turns each of the three included rows into
 * its own binding object as soon as the row is found. The instance is built only after the last
 * lookup succeeds. The first missing id aborts binding with a NullPointerException that names it.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;


public final class FormBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the TextItemBinding for the first_row view, built in bind from the found view rather
   * than stored as a raw View.
   */
  @NonNull
  public final TextItemBinding firstRow;

  @NonNull
  public final TextItemBinding secondRow;

  @NonNull
  public final AppCompatTextView labelOne;

  @NonNull
  public final AppCompatTextView labelTwo;

  /**
   * Unlike the two rows above, this included view is wrapped by PlayerToolbarBinding, so its
   * children are reached through that binding's fields.
   */
  @NonNull
  public final PlayerToolbarBinding headerRow;

  @NonNull
  public final AppCompatTextView labelThree;

  @NonNull
  public final AppCompatTextView valueOne;

  @NonNull
  public final AppCompatTextView valueTwo;

  @NonNull
  public final AppCompatTextView valueThree;

  @NonNull
  public final AppCompatTextView valueFour;

  @NonNull
  public final AppCompatTextView valueFive;

  @NonNull
  public final AppCompatTextView valueSix;

  /**
   * Typed as AppCompatEditText, so the view with this id must be that class or a subclass, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final AppCompatEditText inputOne;

  @NonNull
  public final AppCompatTextView labelFour;

  @NonNull
  public final AppCompatTextView labelFive;

  @NonNull
  public final AppCompatTextView labelSix;

  @NonNull
  public final AppCompatTextView labelSeven;

  @NonNull
  public final AppCompatTextView labelEight;

  @NonNull
  public final AppCompatEditText inputTwo;

  @NonNull
  public final AppCompatTextView valueSeven;

  @NonNull
  public final AppCompatTextView valueEight;

  @NonNull
  public final AppCompatTextView valueNine;

  @NonNull
  public final AppCompatTextView valueTen;

  @NonNull
  public final AppCompatTextView valueEleven;

  @NonNull
  public final AppCompatEditText inputThree;

  @NonNull
  public final AppCompatTextView captionOne;

  @NonNull
  public final AppCompatTextView captionTwo;

  @NonNull
  public final AppCompatEditText inputFour;

  /**
   * Private, so only bind creates instances, and only after all 29 arguments have been found
   * non-null.
   */
  private FormBinding2(@NonNull ConstraintLayout rootView, @NonNull TextItemBinding firstRow,
      @NonNull TextItemBinding secondRow, @NonNull AppCompatTextView labelOne,
      @NonNull AppCompatTextView labelTwo, @NonNull PlayerToolbarBinding headerRow,
      @NonNull AppCompatTextView labelThree, @NonNull AppCompatTextView valueOne,
      @NonNull AppCompatTextView valueTwo, @NonNull AppCompatTextView valueThree,
      @NonNull AppCompatTextView valueFour, @NonNull AppCompatTextView valueFive,
      @NonNull AppCompatTextView valueSix, @NonNull AppCompatEditText inputOne,
      @NonNull AppCompatTextView labelFour, @NonNull AppCompatTextView labelFive,
      @NonNull AppCompatTextView labelSix, @NonNull AppCompatTextView labelSeven,
      @NonNull AppCompatTextView labelEight, @NonNull AppCompatEditText inputTwo,
      @NonNull AppCompatTextView valueSeven, @NonNull AppCompatTextView valueEight,
      @NonNull AppCompatTextView valueNine, @NonNull AppCompatTextView valueTen,
      @NonNull AppCompatTextView valueEleven, @NonNull AppCompatEditText inputThree,
      @NonNull AppCompatTextView captionOne, @NonNull AppCompatTextView captionTwo,
      @NonNull AppCompatEditText inputFour) {
    this.rootView = rootView;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.headerRow = headerRow;
    this.labelThree = labelThree;
    this.valueOne = valueOne;
    this.valueTwo = valueTwo;
    this.valueThree = valueThree;
    this.valueFour = valueFour;
    this.valueFive = valueFive;
    this.valueSix = valueSix;
    this.inputOne = inputOne;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
    this.labelEight = labelEight;
    this.inputTwo = inputTwo;
    this.valueSeven = valueSeven;
    this.valueEight = valueEight;
    this.valueNine = valueNine;
    this.valueTen = valueTen;
    this.valueEleven = valueEleven;
    this.inputThree = inputThree;
    this.captionOne = captionOne;
    this.captionTwo = captionTwo;
    this.inputFour = inputFour;
  }

  /**
   * Returns the stored root, narrowed from View to ConstraintLayout so callers need no cast.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for callers with no parent container.
   */
  @NonNull
  public static FormBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false means addView is never reached.
    // LayoutInflater then has no parent to build LayoutParams from, so the root's layout_
    // attributes are not applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the form_2 root itself, which bind
    // needs, rather than the parent.
    View root = inflater.inflate(R.layout.form_2, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is assigned before every lookup, so a break leaves it naming the view that was not found.
    // For example, if first_row and second_row are found but label_one is not, id equals
    // R.id.label_one and the message names label_one. Only the first missing view in this order is
    // reported.
    missingId: {
      id = R.id.first_row;
      // The row is fetched as a plain View, because only its presence matters here. Its inner
      // views are mapped by the nested binding.
      View firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }
      // The nested binding is made right after its row is found, so TextItemBinding.bind runs even
      // if a later lookup in this layout fails.
      TextItemBinding binding_firstRow = TextItemBinding.bind(firstRow);

      id = R.id.second_row;
      View secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }
      TextItemBinding binding_secondRow = TextItemBinding.bind(secondRow);

      id = R.id.label_one;
      AppCompatTextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.label_two;
      AppCompatTextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.header_row;
      View headerRow = ViewBindings.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }
      // The header is wrapped the same way as the rows but with PlayerToolbarBinding, so the
      // header_row view is expected to match that binding's layout.
      PlayerToolbarBinding binding_headerRow = PlayerToolbarBinding.bind(headerRow);

      id = R.id.label_three;
      AppCompatTextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.value_one;
      AppCompatTextView valueOne = ViewBindings.findChildViewById(rootView, id);
      if (valueOne == null) {
        break missingId;
      }

      id = R.id.value_two;
      AppCompatTextView valueTwo = ViewBindings.findChildViewById(rootView, id);
      if (valueTwo == null) {
        break missingId;
      }

      id = R.id.value_three;
      AppCompatTextView valueThree = ViewBindings.findChildViewById(rootView, id);
      if (valueThree == null) {
        break missingId;
      }

      id = R.id.value_four;
      AppCompatTextView valueFour = ViewBindings.findChildViewById(rootView, id);
      if (valueFour == null) {
        break missingId;
      }

      id = R.id.value_five;
      AppCompatTextView valueFive = ViewBindings.findChildViewById(rootView, id);
      if (valueFive == null) {
        break missingId;
      }

      id = R.id.value_six;
      AppCompatTextView valueSix = ViewBindings.findChildViewById(rootView, id);
      if (valueSix == null) {
        break missingId;
      }

      id = R.id.input_one;
      // findChildViewById is generic, so the result is cast to AppCompatEditText here. A non-edit
      // view with this id throws ClassCastException rather than taking the break.
      AppCompatEditText inputOne = ViewBindings.findChildViewById(rootView, id);
      if (inputOne == null) {
        break missingId;
      }

      id = R.id.label_four;
      AppCompatTextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = R.id.label_five;
      AppCompatTextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = R.id.label_six;
      AppCompatTextView labelSix = ViewBindings.findChildViewById(rootView, id);
      if (labelSix == null) {
        break missingId;
      }

      id = R.id.label_seven;
      AppCompatTextView labelSeven = ViewBindings.findChildViewById(rootView, id);
      if (labelSeven == null) {
        break missingId;
      }

      id = R.id.label_eight;
      AppCompatTextView labelEight = ViewBindings.findChildViewById(rootView, id);
      if (labelEight == null) {
        break missingId;
      }

      id = R.id.input_two;
      AppCompatEditText inputTwo = ViewBindings.findChildViewById(rootView, id);
      if (inputTwo == null) {
        break missingId;
      }

      id = R.id.value_seven;
      AppCompatTextView valueSeven = ViewBindings.findChildViewById(rootView, id);
      if (valueSeven == null) {
        break missingId;
      }

      id = R.id.value_eight;
      AppCompatTextView valueEight = ViewBindings.findChildViewById(rootView, id);
      if (valueEight == null) {
        break missingId;
      }

      id = R.id.value_nine;
      AppCompatTextView valueNine = ViewBindings.findChildViewById(rootView, id);
      if (valueNine == null) {
        break missingId;
      }

      id = R.id.value_ten;
      AppCompatTextView valueTen = ViewBindings.findChildViewById(rootView, id);
      if (valueTen == null) {
        break missingId;
      }

      id = R.id.value_eleven;
      AppCompatTextView valueEleven = ViewBindings.findChildViewById(rootView, id);
      if (valueEleven == null) {
        break missingId;
      }

      id = R.id.input_three;
      AppCompatEditText inputThree = ViewBindings.findChildViewById(rootView, id);
      if (inputThree == null) {
        break missingId;
      }

      id = R.id.caption_one;
      AppCompatTextView captionOne = ViewBindings.findChildViewById(rootView, id);
      if (captionOne == null) {
        break missingId;
      }

      id = R.id.caption_two;
      AppCompatTextView captionTwo = ViewBindings.findChildViewById(rootView, id);
      if (captionTwo == null) {
        break missingId;
      }

      id = R.id.input_four;
      AppCompatEditText inputFour = ViewBindings.findChildViewById(rootView, id);
      if (inputFour == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all 28 lookups pass. A root of another
      // type therefore fails with ClassCastException, not with the missing-id message.
      return new FormBinding2((ConstraintLayout) rootView, binding_firstRow, binding_secondRow,
          labelOne, labelTwo, binding_headerRow, labelThree, valueOne, valueTwo, valueThree,
          valueFour, valueFive, valueSix, inputOne, labelFour, labelFive, labelSix, labelSeven,
          labelEight, inputTwo, valueSeven, valueEight, valueNine, valueTen, valueEleven,
          inputThree, captionOne, captionTwo, inputFour);
    }
    // Runs only after a break, because the return above is the block's only normal exit.
    // getResourceName turns id into a name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if input_four is the only view absent, every earlier lookup succeeds and the
    // message ends in id/input_four.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
