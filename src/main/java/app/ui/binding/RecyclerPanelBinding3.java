/*
 * Binds the recycler_panel layout, a RelativeLayout root holding a RecyclerView and an
 * AppCompatTextView named emptyText. Either inflate overload builds the tree and calls bind. bind
 * looks up the list and then the text by id, throws a NullPointerException naming the first
 * missing id, and casts the root to RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;

public final class RecyclerPanelBinding3 implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView emptyText;

  @NonNull
  public final RecyclerView itemList;

  private RecyclerPanelBinding3(@NonNull final RelativeLayout rootView,
      @NonNull final AppCompatTextView emptyText, @NonNull final RecyclerView itemList) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.itemList = itemList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerPanelBinding3 inflate(@NonNull final LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root stays detached and gets no parent-derived
    // layout params.
    return RecyclerPanelBinding3.inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerPanelBinding3 inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    final View root = inflater.inflate(R.layout.recycler_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return RecyclerPanelBinding3.bind(root);
  }

  @NonNull
  public static RecyclerPanelBinding3 bind(@NonNull final View rootView) {
    final int emptyText = R.id.emptyText;
    // The list id carries the recyclerPanel prefix while emptyText does not; each must match the
    // id declared in the layout.
    final int itemList = R.id.recyclerPanelItemList;
    final RecyclerView itemList1 = ViewBindings.findChildViewById(rootView, itemList);
    if (itemList1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(itemList)));
    }
    final AppCompatTextView emptyText1 = ViewBindings.findChildViewById(rootView, emptyText);
    if (emptyText1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(emptyText)));
    }

    // The constructor takes the text before the list, the reverse of the lookup order above. A
    // root that is not a RelativeLayout fails at this cast.
    return new RecyclerPanelBinding3((RelativeLayout) rootView, emptyText1, itemList1);
  }
}
