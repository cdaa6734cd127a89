/*
 * Binds the refreshable list layout, whose root is itself the SwipeRefreshLayout. inflate builds
 * the tree and can attach it to a parent. bind finds the empty-state text, icon and group, an
 * included state layout and two RecyclerViews. The included layout's root is wrapped in a
 * DetailInfoBinding, and the root view is stored both as the private root and as swipeRefresh. The
 * first missing view stops binding with an exception naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for layout <code>activity_refreshable_list.xml</code>.
 */
public final class RefreshableListBinding implements ViewBinding {
  @NonNull private final SwipeRefreshLayout rootView;

  @NonNull public final RecyclerView bottomList;

  @NonNull public final Group emptyGroup;

  @NonNull public final AppCompatImageView emptyIcon;

  @NonNull public final AppCompatTextView emptyText;

  /**
   * A nested binding built from the include's root view. The include's own children are reached
   * through it.
   */
  @NonNull public final DetailInfoBinding includedState;

  @NonNull public final SwipeRefreshLayout swipeRefresh;

  @NonNull public final RecyclerView topList;

  /**
   * bind passes the root for both rootView and swipeRefresh. The two RecyclerView parameters,
   * bottomList then topList, share a type, so swapping them in the call would compile and mislabel
   * the lists.
   */
  private RefreshableListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull AppCompatTextView emptyText, @NonNull Group emptyGroup,
      @NonNull AppCompatImageView emptyIcon, @NonNull DetailInfoBinding includedState,
      @NonNull RecyclerView bottomList, @NonNull RecyclerView topList,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.bottomList = bottomList;
    this.emptyGroup = emptyGroup;
    this.emptyIcon = emptyIcon;
    this.emptyText = emptyText;
    this.includedState = includedState;
    this.swipeRefresh = swipeRefresh;
    this.topList = topList;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshableListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_refreshable_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshableListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the missing view. For example, if the
    // include is absent, emptyText, emptyGroup and emptyIcon have already been found and the
    // exception names includedState.
    missingId: {
      id = R.id.emptyText;
      AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.emptyGroup;
      Group emptyGroup = ViewBindings.findChildViewById(rootView, id);
      if (emptyGroup == null) {
        break missingId;
      }

      id = R.id.emptyIcon;
      AppCompatImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.includedState;
      View includedState_ = ViewBindings.findChildViewById(rootView, id);
      if (includedState_ == null) {
        break missingId;
      }
      // This runs only after the include's root has been confirmed non-null, so the nested bind
      // always receives a real view.
      DetailInfoBinding includedState = DetailInfoBinding.bind(includedState_);

      id = R.id.bottomList;
      RecyclerView bottomList = ViewBindings.findChildViewById(rootView, id);
      if (bottomList == null) {
        break missingId;
      }

      id = R.id.topList;
      RecyclerView topList = ViewBindings.findChildViewById(rootView, id);
      if (topList == null) {
        break missingId;
      }

      // The root is cast last, after every lookup. A missing child is therefore reported before
      // any ClassCastException for a root of another type.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new RefreshableListBinding(swipeRefresh, emptyText, emptyGroup,
          emptyIcon, includedState, bottomList, topList, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
