/*
 * Binds the checkout_panel layout's ten child views (icons, divider, spacer, two buttons and three
 * texts) to typed fields. inflate builds the layout and forwards its root to bind. bind resolves
 * the children one by one in a fixed order, stopping at the first missing ID and throwing with its
 * resource name. The order of lookups decides which ID is reported when several are absent.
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
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class CheckoutPanelBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final View divider;

    @NonNull
    public final Space spacer;

    @NonNull
    public final MaterialButton confirmButton;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView messageText;

    @NonNull
    public final AppCompatTextView priceText;

    @NonNull
    public final AppCompatImageView leftIcon;

    @NonNull
    public final AppCompatImageView rightIcon;

    private CheckoutPanelBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatImageView icon,
            @NonNull View divider,
            @NonNull Space spacer,
            @NonNull MaterialButton confirmButton,
            @NonNull MaterialButton cancelButton,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView messageText,
            @NonNull AppCompatTextView priceText,
            @NonNull AppCompatImageView leftIcon,
            @NonNull AppCompatImageView rightIcon) {
        this.root = root;
        this.icon = icon;
        this.divider = divider;
        this.spacer = spacer;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.titleText = titleText;
        this.messageText = messageText;
        this.priceText = priceText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CheckoutPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates a detached panel: no parent is used for layout params, and the caller must
        // attach getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckoutPanelBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the inflated root as the return value, and attaching is done
        // manually below. attachToParent true therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.checkout_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckoutPanelBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup, so after a break it still names the view that was
        // not found.
        missingId: {
            id = R.id.icon_01c2;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon_01c2);
            if (icon == null) {
                break missingId;
            }

            id = R.id.divider_01c3;
            View divider = ViewBindings.findChildViewById(rootView, R.id.divider_01c3);
            if (divider == null) {
                break missingId;
            }

            id = R.id.spacer_01c4;
            // The spacer must also be found, even though it is a Space. A layout without it cannot
            // be bound at all.
            Space spacer = ViewBindings.findChildViewById(rootView, R.id.spacer_01c4);
            if (spacer == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, R.id.confirm_button);
            if (confirmButton == null) {
                // If both buttons are missing, confirm_button is checked first, so it is the one
                // named in the exception.
                break missingId;
            }

            id = R.id.cancel_button;
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, R.id.cancel_button);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.title_text_01c8;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text_01c8);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.message_text;
            AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, R.id.message_text);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.price_text;
            AppCompatTextView priceText = ViewBindings.findChildViewById(rootView, R.id.price_text);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.end_icon;
            // The field name and the lookup ID differ here. Renaming end_icon in a layout affects
            // this lookup and ActionCardBinding's endIcon lookup together.
            AppCompatImageView leftIcon = ViewBindings.findChildViewById(rootView, R.id.end_icon);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.right_icon;
            AppCompatImageView rightIcon = ViewBindings.findChildViewById(rootView, R.id.right_icon);
            if (rightIcon == null) {
                break missingId;
            }

            // The constructor arguments follow the lookup order. Keeping the two in step matters
            // because both icon fields and all three text fields share types, so a swapped
            // argument still compiles.
            return new CheckoutPanelBinding(
                    (ConstraintLayout) rootView,
                    icon,
                    divider,
                    spacer,
                    confirmButton,
                    cancelButton,
                    titleText,
                    messageText,
                    priceText,
                    leftIcon,
                    rightIcon
            );
        }

        // Reached only through a break. The message carries the full resource name of the first
        // missing view.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
