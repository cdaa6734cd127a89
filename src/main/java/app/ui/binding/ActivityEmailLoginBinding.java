package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding of the e-mail login screen: the included toolbar, the e-mail and password fields with
 * their error labels, the forgotten-password link and the submit button.
 */
public final class ActivityEmailLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FooterBinding toolbar;

    @NonNull
    public final EditText emailInput;

    @NonNull
    public final TextView emailLoginEmailError;

    @NonNull
    public final EditText passwordInput;

    @NonNull
    public final TextView emailLoginPasswordError;

    @NonNull
    public final TextView forgetPasswordButton;

    @NonNull
    public final Button submitButton;

    private ActivityEmailLoginBinding(@NonNull LinearLayout rootView, @NonNull FooterBinding toolbar,
            @NonNull EditText emailInput, @NonNull TextView emailLoginEmailError,
            @NonNull EditText passwordInput, @NonNull TextView emailLoginPasswordError,
            @NonNull TextView forgetPasswordButton, @NonNull Button submitButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.emailInput = emailInput;
        this.emailLoginEmailError = emailLoginEmailError;
        this.passwordInput = passwordInput;
        this.emailLoginPasswordError = emailLoginPasswordError;
        this.forgetPasswordButton = forgetPasswordButton;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_email_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEmailLoginBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            FooterBinding binding_toolbar = FooterBinding.bind(toolbar);

            id = R.id.email_input;
            EditText emailInput = ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }

            id = R.id.email_login_email_error;
            TextView emailLoginEmailError = ViewBindings.findChildViewById(rootView, id);
            if (emailLoginEmailError == null) {
                break missingId;
            }

            id = R.id.password_input;
            EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) {
                break missingId;
            }

            id = R.id.email_login_password_error;
            TextView emailLoginPasswordError = ViewBindings.findChildViewById(rootView, id);
            if (emailLoginPasswordError == null) {
                break missingId;
            }

            id = R.id.forget_password_button;
            TextView forgetPasswordButton = ViewBindings.findChildViewById(rootView, id);
            if (forgetPasswordButton == null) {
                break missingId;
            }

            id = R.id.submit_button;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            return new ActivityEmailLoginBinding((LinearLayout) rootView, binding_toolbar, emailInput,
                    emailLoginEmailError, passwordInput, emailLoginPasswordError, forgetPasswordButton,
                    submitButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
