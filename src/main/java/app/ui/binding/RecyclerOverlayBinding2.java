/*
 * Binds the overlay layout. inflate creates the tree and can attach it to a parent. bind finds the
 * list, the divider and the image beneath the root, then stores the root ConstraintLayout both as
 * the private root and as overlayLayout. A missing child ends binding with an exception naming it.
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

/**
 * Binding for layout <code>content_recycler_overlay.xml</code>.
 */
public final class RecyclerOverlayBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so the lookup accepts whatever view carries this ID.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final RecyclerView listView;

  /**
   * The same object as the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout overlayLayout;

  private RecyclerOverlayBinding2(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listView, @NonNull View dividerView,
      @NonNull AppCompatImageView imageView, @NonNull ConstraintLayout overlayLayout) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.imageView = imageView;
    this.listView = listView;
    this.overlayLayout = overlayLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerOverlayBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_recycler_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerOverlayBinding2 bind(@NonNull View rootView) {
    int id;
    // The lookup order is listView, dividerView, imageView. That order decides which ID is
    // reported when more than one view is absent, since id keeps the value set just before the
    // failing lookup.
    missingId: {
      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root is taken by a cast rather than a lookup, because the child search does not match
      // the root itself. The cast comes after the lookups, so a missing child is reported before a
      // wrong root type.
      ConstraintLayout overlayLayout = (ConstraintLayout) rootView;

      return new RecyclerOverlayBinding2(overlayLayout, listView, dividerView,
          imageView, overlayLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
