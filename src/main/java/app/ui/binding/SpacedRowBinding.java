/*
 * Binds spaced_row, a LinearLayout row holding a Space, an icon and a label. inflate creates the
 * row, and bind looks up the three ids in that order. bind throws a NullPointerException naming
 * the first missing id; otherwise the constructor stores the found views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpacedRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView labelText;

  /**
   * Looked up as android.widget.Space, so the view with id spacer_04b0 must be that class or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final Space spacer;

  /**
   * Parameters run spacer, icon, label, the order in which bind finds them, while the fields are
   * declared icon, label, spacer.
   */
  private SpacedRowBinding(@NonNull LinearLayout rootView, @NonNull Space spacer,
      @NonNull AppCompatImageView iconView, @NonNull AppCompatTextView labelText) {
    this.rootView = rootView;
    this.spacer = spacer;
    this.iconView = iconView;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpacedRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the row itself, ready for the LinearLayout
    // cast in bind.
    View root = inflater.inflate(R.layout.spaced_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpacedRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.spacer_04b0;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.icon_view;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.label_text_04b3;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      return new SpacedRowBinding((LinearLayout) rootView, spacer, iconView, labelText);
    }
    // Example: the spacer is found but icon_view is missing, so id still holds icon_view and the
    // message ends with id/icon_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
