/*
 * Binds a progress card layout: a cover image, a circular progress view, a centre icon container,
 * three text views and a Compose view. inflate builds the layout and passes its root to bind. bind
 * resolves the seven children in a fixed order and stops at the first missing one, throwing a
 * NullPointerException with that ID's resource name. The root is cast to ConstraintLayout only
 * after all seven children are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.widget.CircularProgressView;

import app.R;

public final class ProgressCardBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final CircularProgressView progressView;

  /**
   * Only the FrameLayout itself is bound; any views inside it are not exposed by this binding.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final ComposeView composeView;

  private ProgressCardBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull CircularProgressView progressView,
      @NonNull FrameLayout container, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView statusText,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.icon = icon;
    this.progressView = progressView;
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.statusText = statusText;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressCardBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand keeps root as the inflated card that bind casts;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.journey_item_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressCardBinding2 bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Field names differ from IDs: cover_image_view becomes icon, name_text_view titleText,
      // episodes_label_view subtitleText, progress_text_view statusText and media_menu_compose
      // composeView.
      id = R.id.cover_image_view;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.progress_view;
      // If the view with ID progress_view has another type, assigning the generic lookup result
      // throws ClassCastException here instead of taking the missing-view path.
      CircularProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.center_icon_container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.episodes_label_view;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.progress_text_view;
      AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // This is the last lookup, so a missing media_menu_compose is reported only after the six
      // earlier lookups have all succeeded.
      id = R.id.media_menu_compose;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      return new ProgressCardBinding2((ConstraintLayout) rootView, icon, progressView, container,
          titleText, subtitleText, statusText, composeView);
    }
    // For example, with every view present except progress_text_view, id still holds
    // R.id.progress_text_view and the exception message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
