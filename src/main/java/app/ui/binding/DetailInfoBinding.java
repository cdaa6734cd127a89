/*
 * Gives typed access to the views of an already inflated detail layout whose root is a
 * ConstraintLayout, so callers avoid repeated findViewById calls. bind is the only entry point. It
 * looks up seven child views by resource ID in a fixed order and passes them, with the root, to
 * the private constructor, where every field is set once. The first child that cannot be found
 * stops the lookups and raises a NullPointerException naming that ID.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;

public final class DetailInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final LinearLayoutCompat infoRow;

  @NonNull
  public final AppCompatTextView valueText;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final AppCompatTextView detailText;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * The same object as rootView and getRoot(). bind fills it by casting the root, not by an ID
   * lookup.
   */
  @NonNull
  public final ConstraintLayout detailContainer;

  private DetailInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView titleText, @NonNull LinearLayoutCompat infoRow,
      @NonNull AppCompatTextView valueText, @NonNull AppCompatTextView captionText,
      @NonNull AppCompatImageView badgeImage, @NonNull AppCompatTextView detailText,
      @NonNull AppCompatTextView footerText, @NonNull ConstraintLayout detailContainer) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.infoRow = infoRow;
    this.valueText = valueText;
    this.captionText = captionText;
    this.badgeImage = badgeImage;
    this.detailText = detailText;
    this.footerText = footerText;
    this.detailContainer = detailContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailInfoBinding bind(@NonNull View rootView) {
    // Before each lookup, id is set to the ID being searched for. After a failed lookup breaks out
    // of the block, the code below therefore knows which view was absent.
    int id;
    // Each null result breaks out of this labeled block. The return inside it runs only when all
    // seven lookups succeed. Checking stops at the first miss, so if both infoRow and valueText
    // are absent, only infoRow is reported.
    missingId: {
      id = R.id.detailTitleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.infoRow;
      LinearLayoutCompat infoRow = ViewBindings.findChildViewById(rootView, id);
      if (infoRow == null) {
        break missingId;
      }

      id = R.id.valueText;
      AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.captionText;
      AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.badgeImage;
      AppCompatImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.detailText;
      AppCompatTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.detailFooterText;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is reused rather than searched for. A root that is not a ConstraintLayout fails
      // here with a ClassCastException instead of the missing-view error.
      ConstraintLayout detailContainer = (ConstraintLayout) rootView;

      return new DetailInfoBinding((ConstraintLayout) rootView, titleText, infoRow, valueText,
          captionText, badgeImage, detailText, footerText, detailContainer);
    }
    // getResourceName returns the full package:type/entry form. A missing infoRow therefore gives
    // a message ending in id/infoRow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
