/*
 * Binds the edit_form_2 layout: a title, a text input made of a TextInputLayout and an
 * AppCompatEditText, two MaterialButtons and a footer text. inflate loads the layout and forwards
 * the root to bind. bind resolves the six children by id in a fixed order and builds the binding
 * only when all are present. Otherwise it throws NullPointerException naming the first id that was
 * not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public final class EditFormBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * Looked up by its own id from the root, separately from inputLayout, so no code path goes
   * through the TextInputLayout to reach it.
   */
  @NonNull
  public final AppCompatEditText inputEdit;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Constructor parameters are ordered by field name, not by lookup; cancelButton and
   * confirmButton share a type, so swapping them would still compile.
   */
  private EditFormBinding2(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton confirmButton,
      @NonNull AppCompatTextView footerText, @NonNull AppCompatEditText inputEdit,
      @NonNull TextInputLayout inputLayout, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.footerText = footerText;
    this.inputEdit = inputEdit;
    this.inputLayout = inputLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditFormBinding2 inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditFormBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag leaves attachment to addView below; with attachToParent true a null parent
    // cannot be accepted.
    View root = inflater.inflate(R.layout.edit_form_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditFormBinding2 bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error below.
    int id;
    // The title is checked first, so if input_edit and cancel_button_0234 are both missing, the
    // message names input_edit.
    missingId: {
      id = R.id.title_text_0231;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.input_edit;
      AppCompatEditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.cancel_button_0234;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button_0235;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.footer_text_0236;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast only after all six lookups pass, so a root of another type fails here
      // with ClassCastException instead of a missing-id error.
      return new EditFormBinding2((ConstraintLayout) rootView, cancelButton, confirmButton,
          footerText, inputEdit, inputLayout, titleText);
    }
    // The name has the form package:id/entry, for example ending in ":id/input_layout" when that
    // child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
