package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for layout <code>watch_record_item.xml</code>: one watch-record row as WatchRecordAdapter
 * binds it.
 */
public final class WatchRecordItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView watchRecordEditableSelector;

  @NonNull
  public final AppCompatImageView actionImage;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView badgeText;

  @NonNull
  public final AppCompatImageView watchRecordEditableInfoClick;

  private WatchRecordItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView watchRecordEditableSelector,
      @NonNull AppCompatImageView actionImage, @NonNull AppCompatTextView footerText,
      @NonNull AppCompatTextView titleText, @NonNull ProgressBar progressBar,
      @NonNull AppCompatTextView badgeText,
      @NonNull AppCompatImageView watchRecordEditableInfoClick) {
    this.rootView = rootView;
    this.watchRecordEditableSelector = watchRecordEditableSelector;
    this.actionImage = actionImage;
    this.footerText = footerText;
    this.titleText = titleText;
    this.progressBar = progressBar;
    this.badgeText = badgeText;
    this.watchRecordEditableInfoClick = watchRecordEditableInfoClick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.watch_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchRecordItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.watchRecordEditableSelector;
      AppCompatImageView watchRecordEditableSelector = ViewBindings.findChildViewById(rootView, id);
      if (watchRecordEditableSelector == null) {
        break missingId;
      }

      id = R.id.actionImage;
      AppCompatImageView actionImage = ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      id = R.id.footerText;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.badgeText;
      AppCompatTextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.watchRecordEditableInfoClick;
      AppCompatImageView watchRecordEditableInfoClick = ViewBindings.findChildViewById(rootView, id);
      if (watchRecordEditableInfoClick == null) {
        break missingId;
      }

      return new WatchRecordItemBinding((ConstraintLayout) rootView, watchRecordEditableSelector,
          actionImage, footerText, titleText, progressBar, badgeText, watchRecordEditableInfoClick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
