/*
 * Holds the views of the list_item_card layout: a card, an icon, a title and a subtitle, and an
 * inner container, all found beneath a ConstraintLayout root. inflate creates the tree and passes
 * its root to bind. bind checks five child IDs in order and either builds the holder or throws
 * with the first ID that was absent. The contentLayout field is the root itself, so contentLayout
 * and getRoot() return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemCardBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ConstraintLayout container;

  @NonNull public final AppCompatTextView title;

  @NonNull public final ConstraintLayout contentLayout;

  @NonNull public final AppCompatImageView icon;

  @NonNull public final CardView card;

  @NonNull public final AppCompatTextView subtitle;

  private ListItemCardBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView title, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatImageView icon, @NonNull CardView card,
      @NonNull AppCompatTextView subtitle) {
    this.rootView = rootView;
    this.container = container;
    this.title = title;
    this.contentLayout = contentLayout;
    this.icon = icon;
    this.card = card;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_card, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCardBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so on a break it still holds the ID being searched. For
    // example, if title is missing while container is present, the message names title_05d1's
    // resource and not container_05d0's.
    missingId: {
      id = R.id.container_05d0;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, R.id.container_05d0);
      if (container == null) {
        break missingId;
      }

      id = R.id.title_05d1;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, R.id.title_05d1);
      if (title == null) {
        break missingId;
      }

      // The root is used as contentLayout directly. The cast throws ClassCastException if the root
      // is another view type, but only after container and title were both found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.icon_05d3;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon_05d3);
      if (icon == null) {
        break missingId;
      }

      id = R.id.card_05d4;
      CardView card = ViewBindings.findChildViewById(rootView, R.id.card_05d4);
      if (card == null) {
        break missingId;
      }

      id = R.id.subtitle_05d5;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, R.id.subtitle_05d5);
      if (subtitle == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field; both casts produce the same object.
      return new ListItemCardBinding((ConstraintLayout) rootView, container, title, contentLayout,
          icon, card, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
