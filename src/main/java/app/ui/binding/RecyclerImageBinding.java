/*
 * Binds a layout from R.layout.recycler_image made of a RecyclerView, an overlay View and a cover
 * image under a ConstraintLayout root. inflate creates the tree and hands it to bind. bind finds
 * the three children by ID in order and reuses the root as container. A missing child raises a
 * NullPointerException naming the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;

public final class RecyclerImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final View overlay;

  @NonNull
  public final AppCompatImageView coverImage;

  /**
   * The same object as rootView and getRoot(). It is filled by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  private RecyclerImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView itemList, @NonNull View overlay, @NonNull AppCompatImageView coverImage,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.overlay = overlay;
    this.coverImage = coverImage;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. The root is attached by hand
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerImageBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id holding that view's ID. For example, if overlay is missing,
    // the message ends in id/overlay and coverImage is not checked.
    missingId: {
      id = R.id.coverItemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.coverImage;
      AppCompatImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      // Done after all three lookups, so it cannot affect which ID is reported. A
      // non-ConstraintLayout root fails with ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new RecyclerImageBinding((ConstraintLayout) rootView, itemList, overlay, coverImage,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
