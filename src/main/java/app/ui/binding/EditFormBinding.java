/*
 * Binds the edit_form layout: a title and a subtitle, an editable input field, a submit button and
 * an included panel exposed as a FooterBinding. inflate creates the tree and delegates to bind.
 * bind resolves the five views by id, stops with a NullPointerException on the first that is
 * missing, and passes the results to the constructor. The class only holds these references;
 * reading the input text or handling the submit click is done by whatever code uses the binding.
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

import com.welsavo.app.brivetec.R;
import com.google.android.material.button.MaterialButton;

public final class EditFormBinding implements ViewBinding {
  /**
   * Declared as ConstraintLayout because bind casts the given root to that class. A root of any
   * other class fails with a ClassCastException at the final return.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FooterBinding includedPanel;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final AppCompatEditText inputField;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  /**
   * Takes title, subtitle, input, submit and panel in the same order bind looks them up and passes
   * them. The assignments below run in another order, which is harmless because each one is
   * independent.
   */
  private EditFormBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatTextView titleText, @NonNull final AppCompatTextView subtitleText,
      @NonNull final AppCompatEditText inputField, @NonNull final MaterialButton submitButton,
      @NonNull final FooterBinding includedPanel) {
    this.rootView = rootView;
    this.includedPanel = includedPanel;
    this.submitButton = submitButton;
    this.inputField = inputField;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditFormBinding inflate(@NonNull final LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). The result is detached and has no layout params
    // derived from a parent.
    return EditFormBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static EditFormBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent is passed with attachToRoot false so only layout params come from it. When
    // attachToParent is true, parent must be non-null.
    final View root = inflater.inflate(R.layout.edit_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return EditFormBinding.bind(root);
  }

  @NonNull
  public static EditFormBinding bind(@NonNull final View rootView) {
    // The panel's id here is includedPanel, not detail_page's detailPageIncludedPanel. Each layout
    // must use the id its own bind looks up.
    final int includedPanel = R.id.includedPanel;
    final int submitButton = R.id.submitButton;
    final int inputField = R.id.inputField;
    final int titleText = R.id.editFormTitleText;
    final int subtitleText = R.id.editFormSubtitleText;
    final AppCompatTextView titleText1 = ViewBindings.findChildViewById(rootView, titleText);
    if (titleText1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(titleText)));
    }
    final AppCompatTextView subtitleText1 = ViewBindings.findChildViewById(rootView, subtitleText);
    if (subtitleText1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(subtitleText)));
    }
    final AppCompatEditText inputField1 = ViewBindings.findChildViewById(rootView, inputField);
    if (inputField1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(inputField)));
    }
    final MaterialButton submitButton1 = ViewBindings.findChildViewById(rootView, submitButton);
    if (submitButton1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(submitButton)));
    }
    // The panel is looked up and handed to FooterBinding.bind last, so a missing title or button
    // is reported before any problem inside the panel. An exception from FooterBinding.bind passes
    // straight out of this method.
    final View includedPanel1 = ViewBindings.findChildViewById(rootView, includedPanel);
    if (includedPanel1 == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(includedPanel)));
    }
    final FooterBinding includedPanel2 = FooterBinding.bind(includedPanel1);

    return new EditFormBinding((ConstraintLayout) rootView, titleText1, subtitleText1, inputField1, submitButton1, includedPanel2);
  }
}
