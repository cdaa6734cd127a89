/*
 * Binds the text_image_item_2 layout, a ConstraintLayout root with one title text and one icon.
 * inflate inflates without attaching, adds the root to parent when asked, and calls bind. bind
 * resolves both children or throws, naming the first one that is missing.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;


public final class TextImageItemBinding2 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatTextView title;

  public final ConstraintLayout container;

  public final AppCompatImageView icon;

  private TextImageItemBinding2(ConstraintLayout rootView, AppCompatTextView title,
      ConstraintLayout container, AppCompatImageView icon) {
    this.rootView = rootView;
    this.title = title;
    this.container = container;
    this.icon = icon;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TextImageItemBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.text_image_item_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TextImageItemBinding2 bind(View rootView) {
    // When a lookup fails, id holds the view id that was not found.
    int id;
    // title_0418 is checked first, so when both children are missing the message names only
    // title_0418.
    missingId: {
      id = R.id.title_0418;
      AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast between the two lookups, so a wrong root type fails with
      // ClassCastException after the title is found and before the icon is searched.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.icon_041a;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // container fills both the rootView and container slots because they are one object.
      return new TextImageItemBinding2(container, title, container, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
