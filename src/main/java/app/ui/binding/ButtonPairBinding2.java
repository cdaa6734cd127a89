/*
 * Gives typed access to the views of button_pair_2: an image, a text view, two MaterialButtons and
 * an included layout held as a PlayerToolbarBinding. inflate loads the layout and forwards the
 * root to bind. bind resolves each child by id in turn and builds the binding only after all five
 * are found. The first absent id stops the search and is named in the NullPointerException thrown
 * at the end.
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

import com.google.android.material.button.MaterialButton;

public final class ButtonPairBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  /**
   * Nested binding for the progress_include child; the views inside it are reached through this
   * object, not as fields of this class.
   */
  @NonNull
  public final PlayerToolbarBinding progressInclude;

  private ButtonPairBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView textView,
      @NonNull MaterialButton primaryButton, @NonNull MaterialButton secondaryButton,
      @NonNull PlayerToolbarBinding progressInclude) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.progressInclude = progressInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPairBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment; the returned root is not in any
    // container until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPairBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag leaves attaching to the addView below, so both branches hand bind the same
    // root. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.button_pair_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonPairBinding2 bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error below.
    int id;
    // If image_view and text_view were both missing, id would still hold R.id.image_view when the
    // break runs, so only that one is named.
    missingId: {
      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text_view;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.primary_button;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.progress_include;
      // Found as a plain View and then handed to PlayerToolbarBinding.bind, which binds the
      // include's own children.
      View progressInclude = ViewBindings.findChildViewById(rootView, id);
      if (progressInclude == null) {
        break missingId;
      }
      PlayerToolbarBinding binding_progressInclude = PlayerToolbarBinding.bind(progressInclude);

      // The cast needs the root to be a ConstraintLayout. Any other root type fails here with
      // ClassCastException, even after every lookup has succeeded.
      return new ButtonPairBinding2((ConstraintLayout) rootView, imageView, textView, primaryButton,
          secondaryButton, binding_progressInclude);
    }
    // For a missing primary_button the text is built from a name of the form
    // package:id/primary_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
