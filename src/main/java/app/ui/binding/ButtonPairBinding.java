/*
 * Gives typed access to a label, two buttons and a hint in the std_sec layout. Each inflate
 * overload ends in bind, which finds the four children by id in order. bind builds the holder only
 * when all four are present, and otherwise throws with the name of the first missing id. The root
 * view must be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class ButtonPairBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final AppCompatTextView hint;

  private ButtonPairBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView label, @NonNull MaterialButton firstButton,
      @NonNull MaterialButton secondButton, @NonNull AppCompatTextView hint) {
    this.rootView = rootView;
    this.label = label;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.hint = hint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPairBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root, then adds it by hand if asked. A
    // true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.std_sec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonPairBinding bind(@NonNull View rootView) {
    // The first view that is missing breaks out with its id for the error message.
    int id;
    // Checks run pair_label, first_btn, second_btn, hint. If only second_btn is absent, the
    // message names second_btn after the first two lookups succeed.
    missingId: {
      id = R.id.pair_label;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.first_btn;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.second_btn;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.hint;
      AppCompatTextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout, even
      // when every child was found.
      return new ButtonPairBinding((ConstraintLayout) rootView, label, firstButton, secondButton,
          hint);
    }
    // Reached only through a break, so id holds the last id assigned, which is the one that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
