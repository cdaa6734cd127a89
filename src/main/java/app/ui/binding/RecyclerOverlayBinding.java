/*
 * Binds the recycler_overlay layout: a ConstraintLayout root holding a RecyclerView, an overlay
 * view, an empty-state icon and an empty-state text. inflate builds the hierarchy and calls bind.
 * bind looks up four ids in order, stops with a NullPointerException naming the first one absent,
 * and stores the root under both rootView and contentLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final View overlayView;

  @NonNull
  public final AppCompatImageView emptyIcon;

  @NonNull
  public final AppCompatTextView emptyText;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  private RecyclerOverlayBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView list,
      @NonNull View overlayView, @NonNull AppCompatImageView emptyIcon,
      @NonNull AppCompatTextView emptyText, @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.list = list;
    this.overlayView = overlayView;
    this.emptyIcon = emptyIcon;
    this.emptyText = emptyText;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; with attachToRoot false the inflated root is
    // returned.
    View root = inflater.inflate(R.layout.recycler_overlay, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerOverlayBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by its resource name.
    int id;
    // A failed lookup breaks out with id still set to that lookup, so only the first missing view
    // is named.
    missingId: {
      id = R.id.list_08cf;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.overlay_view_08d0;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.empty_icon_08d1;
      AppCompatImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.empty_text_08d2;
      AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // Taken from the root by cast instead of a child lookup; only reached after all four
      // children have been found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new RecyclerOverlayBinding(contentLayout, list, overlayView, emptyIcon, emptyText,
          contentLayout);
    }
    // Converts the leftover id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
