/*
 * Collects the views of the player_controls layout under a ConstraintLayout root: a
 * DefaultTimeBar, a card, a row of controls and several text labels. inflate creates the tree and
 * passes it to bind. bind resolves each ID in field order and throws a NullPointerException with
 * the first required view it cannot find. label5 is the one exception: bind accepts a tree without
 * it and stores null, so it is the only field callers must check before use. The container field
 * is the root itself, not a child.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.player.widget.DefaultTimeBar;

public final class PlayerControlsBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final AppCompatImageView icon;

  @NonNull public final AppCompatTextView title;

  @NonNull public final Space spacer;

  @NonNull public final AppCompatTextView subtitle;

  @NonNull public final LinearLayoutCompat controlsRow;

  @NonNull public final AppCompatTextView label1;

  @NonNull public final AppCompatTextView label2;

  @NonNull public final ConstraintLayout container;

  @NonNull public final AppCompatTextView label3;

  @NonNull public final Space spacer2;

  @NonNull public final AppCompatTextView label4;

  @NonNull public final CardView card;

  @NonNull public final DefaultTimeBar timeBar;

  /**
   * This field may be null after bind; every other view field is guaranteed to be non-null.
   */
  @Nullable public final AppCompatTextView label5;

  @NonNull public final AppCompatTextView label6;

  /**
   * The constructor is private; its only caller is bind, once all its checks have passed.
   */
  private PlayerControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView title, @NonNull Space spacer,
      @NonNull AppCompatTextView subtitle, @NonNull LinearLayoutCompat controlsRow,
      @NonNull AppCompatTextView label1, @NonNull AppCompatTextView label2,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView label3,
      @NonNull Space spacer2, @NonNull AppCompatTextView label4, @NonNull CardView card,
      @NonNull DefaultTimeBar timeBar, @Nullable AppCompatTextView label5,
      @NonNull AppCompatTextView label6) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.spacer = spacer;
    this.subtitle = subtitle;
    this.controlsRow = controlsRow;
    this.label1 = label1;
    this.label2 = label2;
    this.container = container;
    this.label3 = label3;
    this.spacer2 = spacer2;
    this.label4 = label4;
    this.card = card;
    this.timeBar = timeBar;
    this.label5 = label5;
    this.label6 = label6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root view and not parent is returned and bound; the addView
    // call below does the attaching.
    View root = inflater.inflate(R.layout.player_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerControlsBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup first records its ID in id. A null result breaks out of this block to
    // the throw below, carrying that ID.
    missingId: {
      id = R.id.icon_0876;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon_0876);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title_0877;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, R.id.title_0877);
      if (title == null) {
        break missingId;
      }

      id = R.id.spacer_088c;
      Space spacer = ViewBindings.findChildViewById(rootView, R.id.spacer_088c);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.subtitle_088d;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, R.id.subtitle_088d);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.controls_row;
      LinearLayoutCompat controlsRow = ViewBindings.findChildViewById(rootView, R.id.controls_row);
      if (controlsRow == null) {
        break missingId;
      }

      id = R.id.label1;
      AppCompatTextView label1 = ViewBindings.findChildViewById(rootView, R.id.label1);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      AppCompatTextView label2 = ViewBindings.findChildViewById(rootView, R.id.label2);
      if (label2 == null) {
        break missingId;
      }

      // container is the root view cast, not a looked-up child. The cast throws ClassCastException
      // if the root is not a ConstraintLayout, but only after the seven lookups before it succeed.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.label3;
      AppCompatTextView label3 = ViewBindings.findChildViewById(rootView, R.id.label3);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.spacer2;
      Space spacer2 = ViewBindings.findChildViewById(rootView, R.id.spacer2);
      if (spacer2 == null) {
        break missingId;
      }

      id = R.id.label4;
      AppCompatTextView label4 = ViewBindings.findChildViewById(rootView, R.id.label4);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.card_0896;
      CardView card = ViewBindings.findChildViewById(rootView, R.id.card_0896);
      if (card == null) {
        break missingId;
      }

      id = R.id.time_bar_0897;
      DefaultTimeBar timeBar = ViewBindings.findChildViewById(rootView, R.id.time_bar_0897);
      if (timeBar == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant
      AppCompatTextView label5 = ViewBindings.findChildViewById(rootView, R.id.label5);

      // id is never set for label5, so label5 can never be named in the exception; id goes
      // straight from the time bar's ID to label6's.
      id = R.id.label6;
      AppCompatTextView label6 = ViewBindings.findChildViewById(rootView, R.id.label6);
      if (label6 == null) {
        break missingId;
      }

      return new PlayerControlsBinding((ConstraintLayout) rootView, icon, title, spacer, subtitle,
          controlsRow, label1, label2, container, label3, spacer2, label4, card, timeBar, label5,
          label6);
    }
    // Reached only from a break; this turns the numeric ID into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
