/*
 * Gives typed access to a screen laid out in a ConstraintLayout that contains an image, several
 * text views, a PinCodeView and a Space. inflate builds pin_code_screen and passes the root to
 * bind, which resolves each child in order and constructs the binding. The root is stored twice:
 * as the private container returned by getRoot and as the public rootView field.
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

import com.welsavo.app.brivetec.widget.PinCodeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PinCodeScreenBinding implements ViewBinding {
    // Root
    @NonNull
    private final ConstraintLayout container;
    /**
     * Holds the same object as container, because bind assigns the one cast root to both.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final AppCompatTextView title;
    @NonNull
    public final AppCompatTextView subtitle;
    @NonNull
    public final AppCompatTextView description;
    /**
     * bind assigns the lookup result to this type, so the layout must have a PinCodeView at this
     * id or the assignment throws ClassCastException.
     */
    @NonNull
    public final PinCodeView pinCode;
    @NonNull
    public final AppCompatTextView action;
    @NonNull
    public final AppCompatTextView hint;
    /**
     * A Space still needs its id in the layout, because bind treats it as required like every
     * other child.
     */
    @NonNull
    public final Space spacer;

    private PinCodeScreenBinding(@NonNull ConstraintLayout container,
                                 @NonNull ConstraintLayout rootView,
                                 @NonNull AppCompatImageView icon,
                                 @NonNull AppCompatTextView title, @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView description,
                                 @NonNull PinCodeView pinCode,
                                 @NonNull AppCompatTextView action, @NonNull AppCompatTextView hint,
                                 @NonNull Space spacer) {
        this.container = container;
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.pinCode = pinCode;
        this.action = action;
        this.hint = hint;
        this.spacer = spacer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return container;
    }

    @NonNull
    public static PinCodeScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is inflated without parent layout params and left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PinCodeScreenBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent goes to the inflater as false, so the call returns the inflated root
        // rather than parent. Attaching happens next, and only when asked.
        View root = inflater.inflate(R.layout.pin_code_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PinCodeScreenBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.icon_01a5;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.title_01a6;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.subtitle_01a7;
            AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.description;
            AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.pin_code;
            PinCodeView pinCode = ViewBindings.findChildViewById(rootView, id);
            if (pinCode == null) {
                break missingId;
            }

            id = R.id.action;
            AppCompatTextView action = ViewBindings.findChildViewById(rootView, id);
            if (action == null) {
                break missingId;
            }

            id = R.id.hint_01ab;
            AppCompatTextView hint = ViewBindings.findChildViewById(rootView, id);
            if (hint == null) {
                break missingId;
            }

            // The cast happens before the spacer lookup. A root that is not a ConstraintLayout
            // therefore fails with ClassCastException here, even when the spacer is also missing.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.spacer_079a;
            Space spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            // container is passed twice so that getRoot and the public rootView field refer to one
            // view.
            return new PinCodeScreenBinding(container, container, icon, title, subtitle, description, pinCode, action, hint, spacer);
        }
        // If only the spacer is absent, id is R.id.spacer_079a here and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
