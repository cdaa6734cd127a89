/*
 * Binds the recycler_list layout: a ConstraintLayout root with an empty-state text, a
 * RecyclerView, and two included layouts wrapped as FrameContainerBinding and
 * PlayerToolbarBinding. bind finds the ids in a fixed order, binds each included view right after
 * finding it, and stores the root as both rootView and contentLayout. The first missing id is
 * reported in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView emptyText;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final FrameContainerBinding emptyContainer;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Bound from the view with id included_header, not from an id matching this field's name.
   */
  @NonNull
  public final PlayerToolbarBinding progressContainer;

  private RecyclerListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView emptyText, @NonNull RecyclerView list,
      @NonNull FrameContainerBinding emptyContainer, @NonNull ConstraintLayout contentLayout,
      @NonNull PlayerToolbarBinding progressContainer) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.list = list;
    this.emptyContainer = emptyContainer;
    this.contentLayout = contentLayout;
    this.progressContainer = progressContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root, not the parent, is returned and passed to bind.
    View root = inflater.inflate(R.layout.recycler_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by its resource name.
    int id;
    // Each id is stored before its search, so breaking out leaves the failing id for the message
    // below.
    missingId: {
      id = R.id.empty_text_0737;
      AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.list_0738;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.empty_container;
      View emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }
      FrameContainerBinding emptyContainerBinding = FrameContainerBinding.bind(emptyContainer);

      // The root itself serves as contentLayout and is cast rather than searched for; this cast
      // comes before the included_header lookup, so a root of the wrong type fails with
      // ClassCastException first.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.included_header;
      View progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }
      PlayerToolbarBinding progressContainerBinding = PlayerToolbarBinding.bind(progressContainer);

      return new RecyclerListBinding(contentLayout, emptyText, list, emptyContainerBinding,
          contentLayout, progressContainerBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
