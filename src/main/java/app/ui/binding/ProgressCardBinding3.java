package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Typed references to a card with text, icon and progress views. Every field is required, so a
 * returned binding holds no null views.
 */
public final class ProgressCardBinding3 implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final CardView card;

  @NonNull public final AppCompatTextView title;

  @NonNull public final AppCompatTextView subtitle;

  @NonNull public final AppCompatImageView icon;

  @NonNull public final AppCompatTextView text;

  @NonNull public final ProgressBar progressBar;

  @NonNull public final ConstraintLayout contentLayout;

  @NonNull public final AppCompatImageView icon2;

  @NonNull public final CardView card2;

  @NonNull public final AppCompatTextView text2;

  private ProgressCardBinding3(@NonNull ConstraintLayout rootView, @NonNull CardView card,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView subtitle,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView text,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatImageView icon2, @NonNull CardView card2,
      @NonNull AppCompatTextView text2) {
    this.rootView = rootView;
    this.card = card;
    this.title = title;
    this.subtitle = subtitle;
    this.icon = icon;
    this.text = text;
    this.progressBar = progressBar;
    this.contentLayout = contentLayout;
    this.icon2 = icon2;
    this.card2 = card2;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressCardBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets this layout's root. attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(2131558518, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressCardBinding3 bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup. Breaking out leaves it on the first missing view, which
    // the exception names by resource name.
    missingId: {
      id = 2131363337;
      CardView card = ViewBindings.findChildViewById(rootView, 2131363337);
      if (card == null) {
        break missingId;
      }

      id = 2131363338;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, 2131363338);
      if (title == null) {
        break missingId;
      }

      id = 2131363339;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, 2131363339);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131363340;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, 2131363340);
      if (icon == null) {
        break missingId;
      }

      id = 2131363341;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, 2131363341);
      if (text == null) {
        break missingId;
      }

      id = 2131363342;
      // A view with this id that is not a ProgressBar throws ClassCastException at this
      // assignment.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, 2131363342);
      if (progressBar == null) {
        break missingId;
      }

      // contentLayout is the root, so it is cast rather than searched among children.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131363344;
      AppCompatImageView icon2 = ViewBindings.findChildViewById(rootView, 2131363344);
      if (icon2 == null) {
        break missingId;
      }

      id = 2131363345;
      CardView card2 = ViewBindings.findChildViewById(rootView, 2131363345);
      if (card2 == null) {
        break missingId;
      }

      id = 2131363346;
      AppCompatTextView text2 = ViewBindings.findChildViewById(rootView, 2131363346);
      if (text2 == null) {
        break missingId;
      }

      // Arguments follow constructor order. Several same-typed neighbours would still compile if
      // swapped.
      return new ProgressCardBinding3((ConstraintLayout) rootView, card, title, subtitle, icon,
          text, progressBar, contentLayout, icon2, card2, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
