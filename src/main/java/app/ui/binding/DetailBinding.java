/*
 * Binds the item_detail layout, including a nested holder for the toolbar panel and a RecyclerView
 * list. inflate creates the tree and calls bind. bind first finds the toolbar panel and binds it
 * through NestedRecyclerBinding, then finds the remaining children in order, and throws an
 * exception naming the first absent id. The root ConstraintLayout is exposed as getRoot and also
 * as footer, while container is a separate child found by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.google.android.material.button.MaterialButton;

public final class DetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final AppCompatTextView caption;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * The list is only located here. Its adapter and layout manager are set elsewhere.
   */
  @NonNull
  public final RecyclerView list;

  /**
   * Holds the root view itself, because bind assigns the cast root rather than a child found by
   * id.
   */
  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView subtitle;

  /**
   * A nested holder built from the view with id toolbar_panel, passed to the constructor first.
   */
  @NonNull
  public final NestedRecyclerBinding toolbarPanel;

  /**
   * The parameter order differs from the field declaration order. Callers of this private
   * constructor within bind must follow it.
   */
  private DetailBinding(@NonNull ConstraintLayout rootView, @NonNull NestedRecyclerBinding toolbarPanel,
      @NonNull MaterialButton actionButton, @NonNull AppCompatTextView caption,
      @NonNull AppCompatImageView icon, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView subtitle, @NonNull RecyclerView list,
      @NonNull ConstraintLayout footer, @NonNull View divider) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.caption = caption;
    this.container = container;
    this.icon = icon;
    this.list = list;
    this.footer = footer;
    this.divider = divider;
    this.subtitle = subtitle;
    this.toolbarPanel = toolbarPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailBinding bind(@NonNull View rootView) {
    // The first view that is missing breaks out with its id for the error message.
    int id;
    missingId: {
      // The toolbar panel is found and bound first, so its nested bind runs even if a later child
      // is missing.
      id = R.id.toolbar_panel;
      View toolbarPanel = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPanel == null) {
        break missingId;
      }
      // The nested holder is kept as a local named binding until the constructor call.
      NestedRecyclerBinding binding = NestedRecyclerBinding.bind(toolbarPanel);

      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.detail_caption;
      AppCompatTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.detail_icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // This container is a child found by id, unlike footer, which is the root itself.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.detail_subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // A ClassCastException is thrown here if the root is not a ConstraintLayout, before the
      // divider lookup runs.
      ConstraintLayout footer = (ConstraintLayout) rootView;

      id = R.id.detail_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView parameter. It is the same object as
      // footer.
      return new DetailBinding((ConstraintLayout) rootView, binding, actionButton, caption, icon,
          container, subtitle, list, footer, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
