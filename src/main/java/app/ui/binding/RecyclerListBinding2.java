/*
 * Binds the list item layout. inflate builds the tree and can attach it to a parent. bind finds a
 * header view, a title text and a RecyclerView under the root ConstraintLayout, and throws with
 * the first missing ID's name instead of returning a partial binding.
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

/**
 * Binding for layout <code>item_recycler_list.xml</code>.
 */
public final class RecyclerListBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so any view type that carries this ID satisfies the lookup.
   */
  @NonNull
  public final View headerView;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * titleText comes before itemList here, unlike in the field order. bind's single call passes the
   * arguments by position, so the two must stay in step.
   */
  private RecyclerListBinding2(@NonNull ConstraintLayout rootView, @NonNull View headerView,
      @NonNull AppCompatTextView titleText, @NonNull RecyclerView itemList) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.titleText = titleText;
    this.itemList = itemList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root LayoutParams from it without adding it. The view is added
    // only when attachToParent is true, and that case then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_recycler_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerListBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headerView;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      return new RecyclerListBinding2((ConstraintLayout) rootView, headerView, titleText, itemList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
