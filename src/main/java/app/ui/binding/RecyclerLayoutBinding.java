/*
 * Creates or binds a screen layout whose root is a ConstraintLayout, holding a title, an action
 * button, a RecyclerView and two included sub-layouts. The inflate overloads inflate the layout
 * resource and then call bind, which resolves the direct views and passes the header and footer
 * views to their own binding classes. The first missing required view ends bind with an exception
 * that names its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class RecyclerLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatTextView titleText;

  public final MaterialButton actionButton;

  public final RecyclerView recyclerView;

  /**
   * The header and footer fields are nested bindings built from included views, not the views
   * themselves.
   */
  public final FrameContainerBinding headerBinding;

  public final PlayerToolbarBinding footerBinding;

  private RecyclerLayoutBinding(ConstraintLayout rootView, AppCompatTextView titleText,
      MaterialButton actionButton, RecyclerView recyclerView, FrameContainerBinding headerBinding,
      PlayerToolbarBinding footerBinding) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.recyclerView = recyclerView;
    this.headerBinding = headerBinding;
    this.footerBinding = footerBinding;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RecyclerLayoutBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  public static RecyclerLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attach false and adds the view afterwards; passing a parent still lets
    // the inflater create layout params for the root, and attachToParent true needs a non-null
    // parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.recycler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerLayoutBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.header;
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // The found header view is handed to the nested binding's bind; anything that call throws
      // propagates, and it runs before the footer is looked up.
      FrameContainerBinding binding_headerBinding = FrameContainerBinding.bind(headerBinding);

      id = R.id.footer;
      View footerBinding = ViewBindings.findChildViewById(rootView, id);
      if (footerBinding == null) {
        break missingId;
      }
      PlayerToolbarBinding binding_footerBinding = PlayerToolbarBinding.bind(footerBinding);

      return new RecyclerLayoutBinding((ConstraintLayout) rootView, titleText, actionButton,
          recyclerView, binding_headerBinding, binding_footerBinding);
    }
    // id holds the first missing view; for example, with the title, button and list found but no
    // header child, the message ends with the resource name of header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
