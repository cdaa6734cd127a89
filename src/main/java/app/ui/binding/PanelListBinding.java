/*
 * Binds a panel made of an image, a separator view, a recycler list and a text view;
 * TwoPanelBinding uses it as its top panel. bind checks the four IDs in order and throws a
 * NullPointerException naming the first lookup that returns null. Otherwise it casts the root to
 * ConstraintLayout and stores every view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class PanelListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatar;

  /**
   * Typed as a plain View, so any widget with the list_separator ID satisfies the lookup.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatTextView emptyText;

  private PanelListBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView avatar,
      @NonNull View separator, @NonNull RecyclerView list, @NonNull AppCompatTextView emptyText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.separator = separator;
    this.list = list;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelListBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.list_avatar;
      AppCompatImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.list_separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The view with ID list_title is stored as emptyText, so code using this binding reaches it
      // by that field name.
      id = R.id.list_title;
      AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new PanelListBinding((ConstraintLayout) rootView, avatar, separator, list, emptyText);
    }
    // For example, if recycler_view is absent, avatar and separator were already found, id still
    // holds R.id.recycler_view, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
