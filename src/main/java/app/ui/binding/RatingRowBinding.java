/*
 * Binds the rating_row layout: a SimpleRatingBar, a MaterialButton, a caption text and two
 * included layouts, bound as ControlRowBinding and TextItemBinding. inflate loads the layout and
 * forwards the root to bind. bind finds the two include roots first, passes each to its own
 * binding's bind, and then checks the remaining views. It throws NullPointerException naming the
 * first id that is absent.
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

import com.welsavo.widget.simplereatingbar.SimpleRatingBar;
import com.google.android.material.button.MaterialButton;

public final class RatingRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final AppCompatTextView captionText;

  /**
   * A nested binding for the header_include_00e5 child; its inner views are reached through this
   * object.
   */
  @NonNull
  public final ControlRowBinding headerInclude;

  /**
   * Filled from the view with id header_00e7, which is bound as a TextItemBinding despite the
   * field name.
   */
  @NonNull
  public final TextItemBinding footerInclude;

  @NonNull
  public final SimpleRatingBar ratingBar;

  private RatingRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull AppCompatTextView captionText,
      @NonNull ControlRowBinding headerInclude, @NonNull TextItemBinding footerInclude,
      @NonNull SimpleRatingBar ratingBar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.captionText = captionText;
    this.headerInclude = headerInclude;
    this.footerInclude = footerInclude;
    this.ratingBar = ratingBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while attachment waits for addView; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.rating_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingRowBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error below.
    int id;
    // Because the includes are checked first, a layout missing both header_include_00e5 and
    // rating_bar reports header_include_00e5.
    missingId: {
      id = R.id.header_include_00e5;
      View headerInclude = ViewBindings.findChildViewById(rootView, id);
      if (headerInclude == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so whatever it does with the include's
      // children happens even if a later id is missing.
      ControlRowBinding binding_headerInclude = ControlRowBinding.bind(headerInclude);

      id = R.id.header_00e7;
      View footerInclude = ViewBindings.findChildViewById(rootView, id);
      if (footerInclude == null) {
        break missingId;
      }
      TextItemBinding binding_footerInclude = TextItemBinding.bind(footerInclude);

      id = R.id.rating_bar;
      SimpleRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.action_button_0223;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.caption_text_0224;
      AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      return new RatingRowBinding((ConstraintLayout) rootView, actionButton, captionText,
          binding_headerInclude, binding_footerInclude, ratingBar);
    }
    // The name has the form package:id/entry, for example ending in ":id/rating_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
