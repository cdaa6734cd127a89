/*
 * Binds the item_list layout: a title, a SwipeRefreshLayout, a RecyclerView and a nested
 * empty-state holder. inflate creates the tree and calls bind. bind finds each child by id in
 * order, binds the empty view through FooterBinding, and throws an exception naming the first
 * absent id. The root must be a ConstraintLayout.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RefreshListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The swipe-to-refresh wrapper found by id refresh. The list has its own id, refresh_list.
   */
  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatTextView title;

  /**
   * A nested holder made by FooterBinding.bind from the view with id empty_view.
   */
  @NonNull
  public final FooterBinding emptyView;

  private RefreshListBinding(@NonNull ConstraintLayout rootView, @NonNull SwipeRefreshLayout refresh,
      @NonNull RecyclerView list, @NonNull AppCompatTextView title,
      @NonNull FooterBinding emptyView) {
    this.rootView = rootView;
    this.refresh = refresh;
    this.list = list;
    this.title = title;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding bind(@NonNull View rootView) {
    // The first view that is missing breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run list_title, refresh_list, refresh, empty_view. With all of them missing, the
      // error names list_title.
      id = R.id.list_title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.refresh_list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The refresh layout is looked up after the list, so an absent list is reported even when
      // refresh is also absent.
      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested bind runs only once empty_view is known to exist. Errors inside it come from
      // FooterBinding.
      FooterBinding binding = FooterBinding.bind(emptyView);

      // The constructor takes refresh before list, which is the reverse of the lookup order.
      return new RefreshListBinding((ConstraintLayout) rootView, refresh, list, title, binding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
