/*
 * Binds the refresh_list_2 layout: a SwipeRefreshLayout root with an empty-state text, group and
 * icon, two RecyclerViews and an included footer. bind resolves each child by id and wraps the
 * footer view with DetailInfoBinding.bind, so callers reach its children through resultsFooter. It
 * casts the root last; inflate inflates without attaching, optionally attaches, and calls bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


public final class RefreshListBinding2 implements ViewBinding {
  private final SwipeRefreshLayout rootView;

  public final AppCompatTextView emptyText;

  /**
   * This is a ConstraintLayout Group helper, and bind finds it by id like any other child.
   */
  public final Group emptyGroup;

  public final AppCompatImageView emptyIcon;

  /**
   * Holds a nested binding rather than a view; bind builds it from the view with id
   * results_footer.
   */
  public final DetailInfoBinding resultsFooter;

  public final RecyclerView resultsRecycler;

  public final RecyclerView secondaryList;

  public final SwipeRefreshLayout swipeLayout;

  private RefreshListBinding2(SwipeRefreshLayout rootView, AppCompatTextView emptyText,
      Group emptyGroup, AppCompatImageView emptyIcon, DetailInfoBinding resultsFooter,
      RecyclerView resultsRecycler, RecyclerView secondaryList, SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.emptyGroup = emptyGroup;
    this.emptyIcon = emptyIcon;
    this.resultsFooter = resultsFooter;
    this.resultsRecycler = resultsRecycler;
    this.secondaryList = secondaryList;
    this.swipeLayout = swipeLayout;
  }

  @Override
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  public static RefreshListBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Here parent only supplies layout params; addView needs it non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.refresh_list_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RefreshListBinding2 bind(View rootView) {
    // When a lookup fails, id holds the view id that was not found.
    int id;
    // If empty_group is missing, id still equals R.id.empty_group at the break and the exception
    // names it; empty_icon_049b and the later views are not searched.
    missingId: {
      id = R.id.empty_text_0499;
      AppCompatTextView emptyText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.empty_group;
      Group emptyGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (emptyGroup == null) {
        break missingId;
      }

      id = R.id.empty_icon_049b;
      AppCompatImageView emptyIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.results_footer;
      View resultsFooter = ViewBindings.findChildViewById(rootView, id);
      if (resultsFooter == null) {
        break missingId;
      }
      // This runs only after the footer view is confirmed non-null. Anything
      // DetailInfoBinding.bind throws is not caught here and leaves this bind without a result.
      DetailInfoBinding binding_resultsFooter = DetailInfoBinding.bind(resultsFooter);

      id = R.id.results_recycler;
      RecyclerView resultsRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (resultsRecycler == null) {
        break missingId;
      }

      id = R.id.secondary_list;
      RecyclerView secondaryList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (secondaryList == null) {
        break missingId;
      }

      // The root is cast last, after all six lookups succeed, so a root of the wrong type throws
      // ClassCastException only once every child has been found.
      SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) rootView;

      return new RefreshListBinding2(swipeLayout, emptyText, emptyGroup, emptyIcon,
          binding_resultsFooter, resultsRecycler, secondaryList, swipeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
