/*
 * Wraps the views of the progress_card_3 layout, all below a ConstraintLayout root: two cards, two
 * icons, a title, a subtitle, two text views and a ProgressBar. inflate builds the tree, and bind
 * resolves nine child IDs one after another. bind throws with the resource name of the first
 * missing ID, so a returned binding always holds every view. contentLayout is not a child but the
 * root itself, which also backs getRoot.
 */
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

public final class ProgressCardBinding3 implements ViewBinding {
  /**
   * This is the same object as contentLayout; it is kept private and returned by getRoot.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final CardView card;

  @NonNull public final AppCompatTextView title;

  @NonNull public final AppCompatTextView subtitle;

  @NonNull public final AppCompatImageView icon;

  @NonNull public final AppCompatTextView text;

  @NonNull public final ProgressBar progressBar;

  /**
   * This field points at the root, not a child, so layout changes made through it apply to the
   * whole card layout.
   */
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
    // parent is passed only so the inflater can build layout params; this call does not attach the
    // tree.
    View root = inflater.inflate(R.layout.progress_card_3, parent, false);
    if (attachToParent) {
      // This needs a non-null parent: with attachToParent true and a null parent, this line
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressCardBinding3 bind(@NonNull View rootView) {
    int id;
    // On any null lookup, break leaves this block with id holding the ID that was searched for.
    // For example, if progress_bar is missing, id is R.id.progress_bar and the message names it.
    missingId: {
      id = R.id.card_0609;
      CardView card = ViewBindings.findChildViewById(rootView, R.id.card_0609);
      if (card == null) {
        break missingId;
      }

      id = R.id.title_060a;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, R.id.title_060a);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle_060b;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, R.id.subtitle_060b);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.icon_060c;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon_060c);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text_060d;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, R.id.text_060d);
      if (text == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast here; if it is some other ViewGroup this throws ClassCastException, but
      // only after the six lookups above found their views.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.icon2_0610;
      AppCompatImageView icon2 = ViewBindings.findChildViewById(rootView, R.id.icon2_0610);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.card2;
      CardView card2 = ViewBindings.findChildViewById(rootView, R.id.card2);
      if (card2 == null) {
        break missingId;
      }

      id = R.id.text2_0612;
      AppCompatTextView text2 = ViewBindings.findChildViewById(rootView, R.id.text2_0612);
      if (text2 == null) {
        break missingId;
      }

      return new ProgressCardBinding3((ConstraintLayout) rootView, card, title, subtitle, icon,
          text, progressBar, contentLayout, icon2, card2, text2);
    }
    // getResourceName turns the int ID into a name of the form package:id/entry, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
