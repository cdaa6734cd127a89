/*
 * Binds the action_card layout's six child views to typed fields, so callers reach them without
 * repeated lookups. A caller gets an instance from inflate, which builds the layout and hands its
 * root to bind, or from bind directly when the view tree already exists. bind looks up the
 * children in a fixed order and throws at the first one missing, naming that ID. Only when all six
 * are found does it call the private constructor, so every public field is non-null once an
 * instance exists.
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

public final class ActionCardBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatImageView startIcon;

    @NonNull
    public final AppCompatImageView middleIcon;

    @NonNull
    public final AppCompatImageView endIcon;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final MaterialButton actionButton;

    private ActionCardBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatImageView startIcon,
            @NonNull AppCompatImageView middleIcon,
            @NonNull AppCompatImageView endIcon,
            @NonNull AppCompatTextView titleText,
            @NonNull MaterialButton actionButton,
            @NonNull AppCompatTextView subtitleText) {
        this.root = root;
        this.startIcon = startIcon;
        this.middleIcon = middleIcon;
        this.endIcon = endIcon;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActionCardBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater applies no container layout params to the root, and
        // nothing is attached; the caller must add getRoot() to a view tree itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // while still returning the inflated root rather than parent. Attaching is then done by
        // hand, so attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.action_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionCardBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the ID of the lookup in progress. Breaking out of this block leaves it
        // naming the first view not found, which the code after the block reports.
        missingId: {
            id = R.id.start_icon;
            // findChildViewById is generic, so a view that has this ID but is not an
            // AppCompatImageView fails with ClassCastException on this assignment, not with the
            // missing-view error.
            AppCompatImageView startIcon = ViewBindings.findChildViewById(rootView, R.id.start_icon);
            if (startIcon == null) {
                break missingId;
            }

            id = R.id.middle_icon;
            AppCompatImageView middleIcon = ViewBindings.findChildViewById(rootView, R.id.middle_icon);
            if (middleIcon == null) {
                break missingId;
            }

            // CheckoutPanelBinding also looks up R.id.end_icon, binding it as leftIcon.
            id = R.id.end_icon;
            AppCompatImageView endIcon = ViewBindings.findChildViewById(rootView, R.id.end_icon);
            if (endIcon == null) {
                break missingId;
            }

            id = R.id.title_text_01cd;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text_01cd);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.action_button_01ce;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, R.id.action_button_01ce);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.subtitle_text_01d0;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitle_text_01d0);
            if (subtitleText == null) {
                break missingId;
            }

            // The root is cast only after all children were found, so a root that is not a
            // ConstraintLayout fails here with ClassCastException.
            return new ActionCardBinding(
                    (ConstraintLayout) rootView,
                    startIcon,
                    middleIcon,
                    endIcon,
                    titleText,
                    actionButton,
                    subtitleText
            );
        }

        // Reached only through a break. getResourceName turns the numeric ID into its full
        // resource name for the message.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
