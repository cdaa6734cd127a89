/*
 * Binds the item_content layout, in which two of the children are themselves bound through nested
 * binding classes. bind finds the title and subtitle text views, then finds the panel and
 * empty_view roots and hands each to its own binding class's bind. The nested holders are stored
 * in place of the raw views. A missing id at this level throws an exception naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested holder built from the view with id panel, not the view itself. Reach the raw
   * view through the holder.
   */
  @NonNull
  public final ConstraintButtonBinding panel;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  /**
   * The holder built by FooterBinding.bind over the view with id empty_view.
   */
  @NonNull
  public final FooterBinding emptyView;

  private ContentBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintButtonBinding panel,
      @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView title,
      @NonNull FooterBinding emptyView) {
    this.rootView = rootView;
    this.panel = panel;
    this.subtitle = subtitle;
    this.title = title;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentBinding bind(@NonNull View rootView) {
    // The first view that is missing breaks out with its id for the error message.
    int id;
    missingId: {
      // The title and subtitle ids carry a content_ prefix, so they differ from the ids used in
      // other layouts for similarly named fields.
      id = R.id.content_title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.content_subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.panel;
      View panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }
      // The nested bind runs only after the panel view is confirmed present. Any failure inside it
      // comes from that class, not from this block's missing-id message.
      ConstraintButtonBinding binding = ConstraintButtonBinding.bind(panel);

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // This runs after the panel has already been bound, so the panel's nested bind takes place
      // even if this step later fails.
      FooterBinding binding_ = FooterBinding.bind(emptyView);

      // The constructor order is panel, subtitle, title, emptyView, which differs from the lookup
      // order above.
      return new ContentBinding((ConstraintLayout) rootView, binding, subtitle, title, binding_);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
