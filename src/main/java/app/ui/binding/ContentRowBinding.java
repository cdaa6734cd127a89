/*
 * Holds typed references to the views of the content_row layout, so callers can reach them without
 * looking them up again. inflate creates the view tree from R.layout.content_row and hands its
 * root to bind. bind finds each required child by ID in a fixed order, then either builds the
 * holder or throws with the name of the first ID it could not find. The root must be a
 * ConstraintLayout; getRoot returns it, and the layout field points at that same root object.
 * Every field is final and set once in the private constructor, so a binding keeps the views of
 * the tree it was bound to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContentRowBinding implements ViewBinding {
  /**
   * The root view that inflate or the caller supplied; it is kept private and exposed through
   * getRoot, as ViewBinding requires.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final AppCompatImageView icon;

  @NonNull public final ConstraintLayout container;

  @NonNull public final Space spacer;

  @NonNull public final androidx.legacy.widget.Space legacySpacer;

  /**
   * This is not a separate child: bind stores the root view itself here, so layout and getRoot()
   * return the same object.
   */
  @NonNull public final ConstraintLayout layout;

  @NonNull public final androidx.legacy.widget.Space legacySpacer2;

  @NonNull public final AppCompatTextView text1;

  @NonNull public final AppCompatTextView text2;

  @NonNull public final AppCompatImageView icon2;

  @NonNull public final ConstraintLayout container2;

  @NonNull public final AppCompatTextView text3;

  @NonNull public final AppCompatTextView text4;

  /**
   * The constructor is private, so the only way to get an instance is through bind, which has
   * already checked that every view argument is non-null.
   */
  private ContentRowBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull ConstraintLayout container, @NonNull Space spacer,
      @NonNull androidx.legacy.widget.Space legacySpacer, @NonNull ConstraintLayout layout,
      @NonNull androidx.legacy.widget.Space legacySpacer2, @NonNull AppCompatTextView text1,
      @NonNull AppCompatTextView text2, @NonNull AppCompatImageView icon2,
      @NonNull ConstraintLayout container2, @NonNull AppCompatTextView text3,
      @NonNull AppCompatTextView text4) {
    this.rootView = rootView;
    this.icon = icon;
    this.container = container;
    this.spacer = spacer;
    this.legacySpacer = legacySpacer;
    this.layout = layout;
    this.legacySpacer2 = legacySpacer2;
    this.text1 = text1;
    this.text2 = text2;
    this.icon2 = icon2;
    this.container2 = container2;
    this.text3 = text3;
    this.text4 = text4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attachToRoot false, but parent is still passed so it can
    // build layout params for the new root. Attaching is done by hand below, so the view returned
    // here is the inflated root and not parent.
    View root = inflater.inflate(R.layout.content_row, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentRowBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup in this labeled block stores its ID in id before it searches. A null result
    // breaks past the return with id naming the view that was missing. Because the checks run in
    // field order, the first absent view is the one reported.
    missingId: {
      id = R.id.icon_089a;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon_089a);
      if (icon == null) {
        break missingId;
      }

      id = R.id.container_089b;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, R.id.container_089b);
      if (container == null) {
        break missingId;
      }

      id = R.id.spacer_089c;
      Space spacer = ViewBindings.findChildViewById(rootView, R.id.spacer_089c);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.legacy_spacer;
      androidx.legacy.widget.Space legacySpacer = ViewBindings.findChildViewById(rootView, R.id.legacy_spacer);
      if (legacySpacer == null) {
        break missingId;
      }

      // The root is cast only after four lookups have succeeded. A root that is not a
      // ConstraintLayout throws ClassCastException here, but if one of the earlier views is
      // missing, the missing-ID exception comes first.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.legacy_spacer2;
      androidx.legacy.widget.Space legacySpacer2 = ViewBindings.findChildViewById(rootView, R.id.legacy_spacer2);
      if (legacySpacer2 == null) {
        break missingId;
      }

      id = R.id.text1_08a0;
      AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, R.id.text1_08a0);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2_08a1;
      AppCompatTextView text2 = ViewBindings.findChildViewById(rootView, R.id.text2_08a1);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.icon2;
      AppCompatImageView icon2 = ViewBindings.findChildViewById(rootView, R.id.icon2);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.container2;
      ConstraintLayout container2 = ViewBindings.findChildViewById(rootView, R.id.container2);
      if (container2 == null) {
        break missingId;
      }

      id = R.id.text3_08d6;
      AppCompatTextView text3 = ViewBindings.findChildViewById(rootView, R.id.text3_08d6);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4_08d7;
      AppCompatTextView text4 = ViewBindings.findChildViewById(rootView, R.id.text4_08d7);
      if (text4 == null) {
        break missingId;
      }

      return new ContentRowBinding((ConstraintLayout) rootView, icon, container, spacer,
          legacySpacer, layout, legacySpacer2, text1, text2, icon2, container2, text3, text4);
    }
    // This line is reached only through a break. It turns the numeric ID into its full resource
    // name, in the form package:type/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
