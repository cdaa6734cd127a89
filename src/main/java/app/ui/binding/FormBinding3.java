/*
 * Gives typed access to the views of the form_3 layout, a ConstraintLayout root with eleven views
 * found by id plus one included header. inflate creates the layout and hands its root to bind.
 * bind resolves each required view, wraps the header in a PlayerToolbarBinding and passes
 * everything to the private constructor. If any id is absent, bind throws a NullPointerException
 * that names it, so a returned instance has every field set. Callers reach the root through
 * getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class FormBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final AppCompatEditText emailInput;

  @NonNull
  public final AppCompatTextView forgotText;

  /**
   * A nested binding rather than a view: bind finds the included_header view and lets
   * PlayerToolbarBinding.bind resolve that view's children.
   */
  @NonNull
  public final PlayerToolbarBinding includedHeader;

  @NonNull
  public final AppCompatEditText passwordInput;

  @NonNull
  public final AppCompatTextView passwordLabel;

  @NonNull
  public final AppCompatTextView phoneText;

  @NonNull
  public final ConstraintLayout profileLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView nameText;

  /**
   * Parameter order differs from both the field order and the lookup order in bind. Arguments
   * match by position and several share a type, so a reordering still compiles but fills the wrong
   * fields.
   */
  private FormBinding3(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatImageView avatarImage,
      @NonNull ConstraintLayout profileLayout, @NonNull AppCompatTextView nameText,
      @NonNull AppCompatEditText emailInput, @NonNull AppCompatTextView phoneText,
      @NonNull AppCompatTextView passwordLabel, @NonNull AppCompatEditText passwordInput,
      @NonNull AppCompatTextView forgotText, @NonNull MaterialButton submitButton,
      @NonNull AppCompatTextView footerText, @NonNull PlayerToolbarBinding includedHeader) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.submitButton = submitButton;
    this.footerText = footerText;
    this.emailInput = emailInput;
    this.forgotText = forgotText;
    this.includedHeader = includedHeader;
    this.passwordInput = passwordInput;
    this.passwordLabel = passwordLabel;
    this.phoneText = phoneText;
    this.profileLayout = profileLayout;
    this.titleText = titleText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBinding3 inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is this layout's own root, which
    // bind needs. A non-null parent only supplies layout params, and attaching is done separately
    // by addView below.
    View root = inflater.inflate(R.layout.form_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormBinding3 bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Every step assigns id before its lookup, so a break leaves id holding the view that failed;
    // reaching the return means all twelve ids were found.
    missingId: {
      id = R.id.title_text_0385;
      // findChildViewById is generic, so the declared variable type decides the cast: a view with
      // this id but another class throws ClassCastException instead of breaking out.
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      AppCompatImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.profile_layout;
      ConstraintLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.name_text;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.email_input;
      AppCompatEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.phone_text;
      AppCompatTextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.password_label;
      AppCompatTextView passwordLabel = ViewBindings.findChildViewById(rootView, id);
      if (passwordLabel == null) {
        break missingId;
      }

      id = R.id.password_input;
      AppCompatEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.forgot_text;
      AppCompatTextView forgotText = ViewBindings.findChildViewById(rootView, id);
      if (forgotText == null) {
        break missingId;
      }

      id = R.id.submit_button;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.footer_text_038f;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.included_header;
      View includedHeader = ViewBindings.findChildViewById(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }
      // Runs only after the header view exists and is the last step before construction; the
      // header's own children are resolved inside PlayerToolbarBinding.bind.
      PlayerToolbarBinding binding_includedHeader = PlayerToolbarBinding.bind(includedHeader);

      return new FormBinding3((ConstraintLayout) rootView, titleText, avatarImage, profileLayout,
          nameText, emailInput, phoneText, passwordLabel, passwordInput, forgotText, submitButton,
          footerText, binding_includedHeader);
    }
    // Example: if title_text_0385 is found but avatar_image is not, id still holds avatar_image,
    // and the message ends with a name of the form package:id/avatar_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
