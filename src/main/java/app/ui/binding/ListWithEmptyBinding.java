/*
 * Binds a list screen layout that holds a nested toolbar binding, empty-state texts, a
 * ConstraintLayout Group, a RecyclerView, a ViewStub and a SwipeRefreshLayout under a
 * ConstraintLayout root. Callers either inflate, which builds the tree and then calls bind, or
 * call bind on a root they already have. bind looks up seven children by ID in a fixed order and
 * wraps the toolbar child in its own binding as soon as it is found. It stops at the first missing
 * ID with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;

public final class ListWithEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the PlayerToolbarBinding built over the child with ID listControlPanel, not the raw
   * view. That child's views are reached through this object.
   */
  @NonNull
  public final PlayerToolbarBinding controlPanel;

  @NonNull
  public final AppCompatTextView emptyTitle;

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final RecyclerView itemList;

  /**
   * Holds the ViewStub itself. Once the stub is inflated, it is replaced in the hierarchy, so this
   * reference no longer points at visible content.
   */
  @NonNull
  public final ViewStub errorStub;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private ListWithEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlayerToolbarBinding controlPanel, @NonNull AppCompatTextView emptyTitle,
      @NonNull Group contentGroup, @NonNull AppCompatTextView messageText,
      @NonNull RecyclerView itemList, @NonNull ViewStub errorStub,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.controlPanel = controlPanel;
    this.emptyTitle = emptyTitle;
    this.contentGroup = contentGroup;
    this.messageText = messageText;
    this.itemList = itemList;
    this.errorStub = errorStub;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListWithEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root's layout params are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListWithEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and then adds the root by hand. When attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.list_with_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListWithEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listControlPanel;
      View controlPanel = ViewBindings.findChildViewById(rootView, id);
      if (controlPanel == null) {
        break missingId;
      }
      // The toolbar binding is built right after its child is found, before the later IDs are
      // checked. If PlayerToolbarBinding.bind throws, that exception leaves this method unchanged
      // rather than as the missing-ID error below.
      PlayerToolbarBinding binding_controlPanel = PlayerToolbarBinding.bind(controlPanel);

      id = R.id.emptyTitle;
      AppCompatTextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.contentGroup;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.messageText;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.errorStub;
      ViewStub errorStub = ViewBindings.findChildViewById(rootView, id);
      if (errorStub == null) {
        break missingId;
      }

      id = R.id.listRefreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new ListWithEmptyBinding((ConstraintLayout) rootView, binding_controlPanel, emptyTitle,
          contentGroup, messageText, itemList, errorStub, refreshLayout);
    }
    // Example: with itemList absent, id is R.id.itemList at the break and the message ends in
    // id/itemList. errorStub and listRefreshLayout are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
