/*
 * Wraps the search_form layout in one binding object. Its ConstraintLayout root holds an input
 * field, icons, buttons in two LinearLayout rows, an included layout bound as
 * PlayerToolbarBinding, and three ConstraintLayout Group helpers. inflate builds the layout and
 * passes it to bind, which looks up each id in a fixed order and throws, naming the first one
 * missing. A Group applies its visibility to every view it references, so setting visibility on
 * one group field affects several views at once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class SearchFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText inputField;

  @NonNull
  public final AppCompatImageView clearIcon;

  @NonNull
  public final AppCompatTextView hintText;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout footerRow;

  @NonNull
  public final AppCompatImageView helpIcon;

  /**
   * A nested binding for an included layout, not a view; its own views are reached through its
   * fields.
   */
  @NonNull
  public final PlayerToolbarBinding helpPanel;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final Group redeemCodeSubmitGroup;

  @NonNull
  public final Group redeemCodeNextStepGroup;

  @NonNull
  public final Group redeemCodeSuccessGroup;

  private SearchFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText inputField, @NonNull AppCompatImageView clearIcon,
      @NonNull AppCompatTextView hintText, @NonNull LinearLayout buttonRow,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton confirmButton,
      @NonNull MaterialButton retryButton, @NonNull ConstraintLayout contentLayout,
      @NonNull LinearLayout footerRow, @NonNull AppCompatImageView helpIcon,
      @NonNull PlayerToolbarBinding helpPanel, @NonNull MaterialButton submitButton,
      @NonNull Group redeemCodeSubmitGroup, @NonNull Group redeemCodeNextStepGroup,
      @NonNull Group redeemCodeSuccessGroup) {
    this.rootView = rootView;
    this.inputField = inputField;
    this.clearIcon = clearIcon;
    this.hintText = hintText;
    this.buttonRow = buttonRow;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.retryButton = retryButton;
    this.contentLayout = contentLayout;
    this.footerRow = footerRow;
    this.helpIcon = helpIcon;
    this.helpPanel = helpPanel;
    this.submitButton = submitButton;
    this.redeemCodeSubmitGroup = redeemCodeSubmitGroup;
    this.redeemCodeNextStepGroup = redeemCodeNextStepGroup;
    this.redeemCodeSuccessGroup = redeemCodeSuccessGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent and no attaching; without a parent, the inflater cannot build layout
   * params from the root's layout attributes.
   */
  @NonNull
  public static SearchFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it; the
   * inflated root, not the parent, goes to bind.
   */
  @NonNull
  public static SearchFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFormBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Only the first failure in this order is reported: if both clear_icon and help_panel are
    // absent, the message names clear_icon.
    missingId: {
      id = R.id.input_field;
      AppCompatEditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.clear_icon;
      AppCompatImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.hint_text_06cf;
      AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.button_row;
      LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      id = R.id.cancel_button_06d1;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button_06d2;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.retry_button;
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.content_layout_06d4;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.footer_row;
      LinearLayout footerRow = ViewBindings.findChildViewById(rootView, id);
      if (footerRow == null) {
        break missingId;
      }

      id = R.id.help_icon;
      AppCompatImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      // Found as a plain View and wrapped by PlayerToolbarBinding.bind; any exception from that
      // call propagates before submit_button and the groups are checked.
      id = R.id.help_panel;
      View helpPanel = ViewBindings.findChildViewById(rootView, id);
      if (helpPanel == null) {
        break missingId;
      }
      PlayerToolbarBinding binding_helpPanel = PlayerToolbarBinding.bind(helpPanel);

      id = R.id.submit_button_06d8;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // These three ids come from another package's R class, unlike every other id in this method;
      // a missing group still fails with the same message, naming the group's id.
      id = com.welsavo.app.brivetec.R.id.redeem_code_submit_group;
      Group redeemCodeSubmitGroup = ViewBindings.findChildViewById(rootView, id);
      if (redeemCodeSubmitGroup == null) {
        break missingId;
      }

      id = com.welsavo.app.brivetec.R.id.redeem_code_next_step_group;
      Group redeemCodeNextStepGroup = ViewBindings.findChildViewById(rootView, id);
      if (redeemCodeNextStepGroup == null) {
        break missingId;
      }

      id = com.welsavo.app.brivetec.R.id.redeem_code_success_group;
      Group redeemCodeSuccessGroup = ViewBindings.findChildViewById(rootView, id);
      if (redeemCodeSuccessGroup == null) {
        break missingId;
      }

      // The root is cast inline because findChildViewById never returns it; a root that is not a
      // ConstraintLayout throws ClassCastException here, after every lookup has passed.
      return new SearchFormBinding((ConstraintLayout) rootView, inputField, clearIcon, hintText,
          buttonRow, cancelButton, confirmButton, retryButton, contentLayout, footerRow, helpIcon,
          binding_helpPanel, submitButton, redeemCodeSubmitGroup, redeemCodeNextStepGroup,
          redeemCodeSuccessGroup);
    }
    // Reached only by a break; id still holds the failed lookup's id, and getResourceName yields
    // its full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
