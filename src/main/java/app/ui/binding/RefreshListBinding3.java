/*
 * Gives typed access to a list screen whose root is a SwipeRefreshLayout. inflate builds
 * R.layout.h_box_4dp_group_primary_image_item and passes the root to bind, which looks up a title,
 * a constraint Group, an icon, a nested container and a RecyclerView by id. The nested container
 * is wrapped by DetailInfoBinding.bind, so its children are reached through rowBinding rather than
 * through fields here. Any absent id ends the lookups with a NullPointerException that names it.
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

public final class RefreshListBinding3 implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout root;

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final DetailInfoBinding rowBinding;

  private RefreshListBinding3(@NonNull SwipeRefreshLayout root,
      @NonNull AppCompatTextView titleText, @NonNull Group contentGroup,
      @NonNull AppCompatImageView iconImage, @NonNull DetailInfoBinding rowBinding,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.root = root;
    this.titleText = titleText;
    this.contentGroup = contentGroup;
    this.iconImage = iconImage;
    this.rowBinding = rowBinding;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return root;
  }

  @NonNull
  public static RefreshListBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is done by hand below and only when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.h_box_4dp_group_primary_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding3 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_group_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.vertical_list_content;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.image_content_icon;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.layout_container;
      // The container is fetched as a plain View because only DetailInfoBinding.bind uses it. That
      // call runs before the RecyclerView lookup, so it happens even when recycler later turns out
      // to be missing.
      View layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }
      DetailInfoBinding rowBinding = DetailInfoBinding.bind(layoutContainer);

      id = R.id.recycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // refreshLayout is the root, not a child lookup, so refreshLayout and getRoot() are one
      // object. The cast requires the inflated root to be a SwipeRefreshLayout.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      return new RefreshListBinding3((SwipeRefreshLayout) rootView, titleText, contentGroup,
          iconImage, rowBinding, recyclerView, refreshLayout);
    }
    // id still holds the lookup that broke out of the labeled block, so the message names exactly
    // the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
