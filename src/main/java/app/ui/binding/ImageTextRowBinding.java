/*
 * Binds the image_text_row layout, a ConstraintLayout root with two image views and a text view
 * named chip. inflate builds the hierarchy and calls bind, which finds the three ids in order and
 * throws a NullPointerException with the resource name of the first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageTextRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imagePrimary;

  @NonNull
  public final AppCompatImageView imageSecondary;

  @NonNull
  public final AppCompatTextView chip;

  private ImageTextRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imagePrimary, @NonNull AppCompatImageView imageSecondary,
      @NonNull AppCompatTextView chip) {
    this.rootView = rootView;
    this.imagePrimary = imagePrimary;
    this.imageSecondary = imageSecondary;
    this.chip = chip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attachToRoot false gives the root layout params from the parent while
    // still returning the root itself.
    View root = inflater.inflate(R.layout.image_text_row, parent, false);
    // parent must be non-null when the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by its resource name.
    int id;
    // A break leaves id set to the lookup that failed; with both images missing, image_primary is
    // the one reported.
    missingId: {
      id = R.id.image_primary;
      AppCompatImageView imagePrimary = ViewBindings.findChildViewById(rootView, id);
      if (imagePrimary == null) {
        break missingId;
      }

      id = R.id.image_secondary;
      AppCompatImageView imageSecondary = ViewBindings.findChildViewById(rootView, id);
      if (imageSecondary == null) {
        break missingId;
      }

      id = R.id.chip;
      AppCompatTextView chip = ViewBindings.findChildViewById(rootView, id);
      if (chip == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new ImageTextRowBinding((ConstraintLayout) rootView, imagePrimary, imageSecondary,
          chip);
    }
    // Resolved only after a break, turning the failed id into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
