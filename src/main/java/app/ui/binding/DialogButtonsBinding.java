/*
 * Binds the dialog_buttons layout: a ConstraintLayout root with title, icon, subtitle, cancel and
 * save views, plus an included row wrapped as a PlayerToolbarBinding. Either inflate overload ends
 * in bind, which looks up each id in order and throws a NullPointerException naming the first
 * absent view. A returned binding therefore has every field set.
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

public final class DialogButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final MaterialButton cancel;

  @NonNull
  public final MaterialButton save;

  /**
   * Holds the included buttons_row layout as a PlayerToolbarBinding, not as a raw View.
   */
  @NonNull
  public final PlayerToolbarBinding buttonsRow;

  private DialogButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView title, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView subtitle, @NonNull MaterialButton cancel,
      @NonNull MaterialButton save, @NonNull PlayerToolbarBinding buttonsRow) {
    this.rootView = rootView;
    this.title = title;
    this.icon = icon;
    this.subtitle = subtitle;
    this.cancel = cancel;
    this.save = save;
    this.buttonsRow = buttonsRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; attaching happens below, so inflate
    // returns the new root.
    View root = inflater.inflate(R.layout.dialog_buttons, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogButtonsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by its resource name.
    int id;
    // id is updated before each lookup, so a break out of this block leaves the failing id for the
    // error message.
    missingId: {
      id = R.id.title_0765;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.icon_0766;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subtitle_0767;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.cancel;
      MaterialButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.save;
      MaterialButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.buttons_row;
      View buttonsRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonsRow == null) {
        break missingId;
      }
      // Binds the included row's own views through PlayerToolbarBinding.bind once the row itself
      // has been found.
      PlayerToolbarBinding buttonsRowBinding = PlayerToolbarBinding.bind(buttonsRow);

      // The root must be a ConstraintLayout; the cast throws ClassCastException otherwise.
      return new DialogButtonsBinding((ConstraintLayout) rootView, title, icon, subtitle, cancel,
          save, buttonsRowBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
