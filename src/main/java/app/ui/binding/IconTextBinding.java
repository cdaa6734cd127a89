/*
 * Binds the icon_text layout, a ConstraintLayout root with two image views, a label, and a
 * playing-status icon and text. inflate inflates without attaching, optionally adds the root to
 * parent, and delegates to bind. bind resolves the five children in a fixed order and builds the
 * binding, with the root itself filling both rootView and container.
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


public final class IconTextBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView firstIcon;

  public final AppCompatImageView secondIcon;

  public final AppCompatTextView firstLabel;

  public final ConstraintLayout container;

  public final AppCompatImageView playingStatusIcon;

  public final AppCompatTextView playingStatusText;

  private IconTextBinding(ConstraintLayout rootView, AppCompatImageView firstIcon,
      AppCompatImageView secondIcon, AppCompatTextView firstLabel, ConstraintLayout container,
      AppCompatImageView playingStatusIcon, AppCompatTextView playingStatusText) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.firstLabel = firstLabel;
    this.container = container;
    this.playingStatusIcon = playingStatusIcon;
    this.playingStatusText = playingStatusText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static IconTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.icon_text, parent, false);
    // Attaching is kept apart from inflation, so a null parent is only a problem when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IconTextBinding bind(View rootView) {
    // When a lookup fails, id holds the view id that was not found.
    int id;
    // id is reassigned before each lookup, so after a break it still names the view that failed.
    // For example, with first_icon and second_icon present but first_label absent, the exception
    // names first_label and the last three views are never searched.
    missingId: {
      id = R.id.first_icon;
      AppCompatImageView firstIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.second_icon;
      AppCompatImageView secondIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.first_label;
      AppCompatTextView firstLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      // The root needs no lookup; this cast throws ClassCastException if the layout root is not a
      // ConstraintLayout, before the playing-status views are searched.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.playing_status_icon;
      AppCompatImageView playingStatusIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (playingStatusIcon == null) {
        break missingId;
      }

      id = R.id.playing_status_text;
      AppCompatTextView playingStatusText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (playingStatusText == null) {
        break missingId;
      }

      return new IconTextBinding(container, firstIcon, secondIcon, firstLabel, container,
          playingStatusIcon, playingStatusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
