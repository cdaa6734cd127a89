/*
 * Binds the ym_dialog_actions layout and exposes its views as final fields: two buttons, a
 * message, lead and trail icons, a nested FrameContainerBinding body and a footer text. inflate
 * creates the layout and calls bind. bind looks up each child in turn and throws on the first one
 * it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogActionsBinding implements ViewBinding {
    public final MaterialButton primaryButton;

    public final MaterialButton secondaryButton;

    public final AppCompatTextView footerText;

    public final AppCompatTextView messageView;

    public final AppCompatImageView leadIcon;

    public final AppCompatImageView trailIcon;

    public final ConstraintLayout footerLayout;

    /**
     * Built by FrameContainerBinding.bind from the view with ID dialog_body.
     */
    public final FrameContainerBinding includedLayout;

    private final ConstraintLayout rootView;

    private DialogActionsBinding(
            ConstraintLayout rootView,
            MaterialButton primaryButton,
            MaterialButton secondaryButton,
            AppCompatTextView messageView,
            AppCompatImageView leadIcon,
            FrameContainerBinding includedLayout,
            AppCompatImageView trailIcon,
            ConstraintLayout footerLayout,
            AppCompatTextView footerText
    ) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.messageView = messageView;
        this.leadIcon = leadIcon;
        this.includedLayout = includedLayout;
        this.trailIcon = trailIcon;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
    }

    /**
     * Lookup order is btn_positive, btn_negative, tv_message, iv_lead_icon, dialog_body,
     * iv_trail_icon, tv_action_message. id is updated before each search, so the exception names
     * the first absent view. For example, if everything is present except iv_trail_icon, the
     * nested body has already been bound when the method throws with iv_trail_icon's name.
     */
    public static DialogActionsBinding bind(View rootView) {
        int id;
        id = R.id.btn_positive;
        MaterialButton primaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (primaryButton != null) {
            id = R.id.btn_negative;
            MaterialButton secondaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton != null) {
                id = R.id.tv_message;
                AppCompatTextView messageView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                if (messageView != null) {
                    id = R.id.iv_lead_icon;
                    AppCompatImageView leadIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (leadIcon != null) {
                        id = R.id.dialog_body;
                        View bodyView = ViewBindings.findChildViewById(rootView, id);
                        if (bodyView != null) {
                            // The body binding is created as soon as its view is found, before the
                            // remaining lookups. Its own bind therefore runs even if a later view
                            // turns out to be absent.
                            FrameContainerBinding body = FrameContainerBinding.bind(bodyView);
                            id = R.id.iv_trail_icon;
                            AppCompatImageView trailIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                            if (trailIcon != null) {
                                // The root itself becomes footerLayout, so that field and getRoot
                                // return the same object. This cast throws ClassCastException for
                                // a root of another type before tv_action_message is looked up.
                                ConstraintLayout root = (ConstraintLayout) rootView;
                                id = R.id.tv_action_message;
                                AppCompatTextView footerText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                if (footerText != null) {
                                    return new DialogActionsBinding(
                                            (ConstraintLayout) rootView, primaryButton,
                                            secondaryButton, messageView, leadIcon, body,
                                            trailIcon, root, footerText
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id holds that lookup's ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static DialogActionsBinding inflate(LayoutInflater inflater) {
        // Passes no parent, so the root is created detached and is not added anywhere.
        return inflate(inflater, null, false);
    }

    public static DialogActionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so attaching is left to the addView below. That call needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.ym_dialog_actions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
