/*
 * Binds a progress item layout whose root is a ConstraintLayout, giving typed access to a label, a
 * row of three part icons, two progress bars, a badge image and footer views. The static bind
 * method resolves the children in a fixed order and fails on the first missing one with its
 * resource name. The private constructor only stores the references, so all views must be resolved
 * before a binding object exists. Two of the layout fields come from different sources: one is the
 * root itself and the other is a looked-up child.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressItemBinding2 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatTextView label;

  /**
   * Found under the id lyContainer.
   */
  public final LinearLayoutCompat container;

  /**
   * The three icons come from the ids part_1, part_2 and part_3, in that order.
   */
  public final AppCompatImageView iconStart;

  public final AppCompatImageView iconMiddle;

  public final AppCompatImageView iconEnd;

  public final ProgressBar progressFirst;

  public final ProgressBar progressSecond;

  public final AppCompatImageView imageBadge;

  public final ConstraintLayout contentLayout;

  public final ConstraintLayout footerLayout;

  public final AppCompatTextView footerText;

  public final ConstraintLayout bottomLayout;

  private ProgressItemBinding2(ConstraintLayout rootView, AppCompatTextView label,
      LinearLayoutCompat container, AppCompatImageView iconStart, AppCompatImageView iconMiddle,
      AppCompatImageView iconEnd, ProgressBar progressFirst, ProgressBar progressSecond,
      AppCompatImageView imageBadge, ConstraintLayout contentLayout, ConstraintLayout footerLayout,
      AppCompatTextView footerText, ConstraintLayout bottomLayout) {
    this.rootView = rootView;
    this.label = label;
    this.container = container;
    this.iconStart = iconStart;
    this.iconMiddle = iconMiddle;
    this.iconEnd = iconEnd;
    this.progressFirst = progressFirst;
    this.progressSecond = progressSecond;
    this.imageBadge = imageBadge;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
    this.bottomLayout = bottomLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects rootView to be the item's ConstraintLayout root; when bind returns, every field is
   * non-null.
   */
  public static ProgressItemBinding2 bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.label;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.lyContainer;
      LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.part_1;
      AppCompatImageView iconStart = ViewBindings.findChildViewById(rootView, id);
      if (iconStart == null) {
        break missingId;
      }

      id = R.id.part_2;
      AppCompatImageView iconMiddle = ViewBindings.findChildViewById(rootView, id);
      if (iconMiddle == null) {
        break missingId;
      }

      id = R.id.part_3;
      AppCompatImageView iconEnd = ViewBindings.findChildViewById(rootView, id);
      if (iconEnd == null) {
        break missingId;
      }

      id = R.id.progressFirst;
      ProgressBar progressFirst = ViewBindings.findChildViewById(rootView, id);
      if (progressFirst == null) {
        break missingId;
      }

      id = R.id.progressSecond;
      ProgressBar progressSecond = ViewBindings.findChildViewById(rootView, id);
      if (progressSecond == null) {
        break missingId;
      }

      id = R.id.imageBadge;
      AppCompatImageView imageBadge = ViewBindings.findChildViewById(rootView, id);
      if (imageBadge == null) {
        break missingId;
      }

      // The root itself cast to ConstraintLayout rather than a lookup; a root of another type
      // throws ClassCastException here, after eight views have already been found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.footerLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.footerText;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The bottomLayout field is looked up under the id contentLayout, while the contentLayout
      // field above holds the root, so the names of these two fields do not match their ids.
      id = R.id.contentLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      return new ProgressItemBinding2((ConstraintLayout) rootView, label, container, iconStart,
          iconMiddle, iconEnd, progressFirst, progressSecond, imageBadge, contentLayout,
          footerLayout, footerText, bottomLayout);
    }
    // Only reached through a break, so id names the first missing child: if everything up to the
    // badge is found but there is no footerLayout, the message ends with the resource name of
    // footerLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
