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

/**
 * Binds an action card layout. The constructor takes views in lookup order, which differs from
 * field declaration order. Arguments match by position, so swapping two of the same type still
 * compiles but binds the wrong view.
 */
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
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so that bind receives the root and not the parent.
        View root = inflater.inflate(2131558588, parent, false);
        // Requires a non-null parent when true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionCardBinding bind(@NonNull View rootView) {
        // id always holds the ID being looked up, so the message below names the first absent
        // view.
        int id;
        missingId: {
            id = 2131362245;
            AppCompatImageView startIcon = ViewBindings.findChildViewById(rootView, 2131362245);
            if (startIcon == null) {
                break missingId;
            }

            id = 2131362251;
            AppCompatImageView middleIcon = ViewBindings.findChildViewById(rootView, 2131362251);
            if (middleIcon == null) {
                break missingId;
            }

            // CheckoutPanelBinding also looks up 2131362252, binding it as leftIcon.
            id = 2131362252;
            AppCompatImageView endIcon = ViewBindings.findChildViewById(rootView, 2131362252);
            if (endIcon == null) {
                break missingId;
            }

            id = 2131362253;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, 2131362253);
            if (titleText == null) {
                break missingId;
            }

            id = 2131362254;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, 2131362254);
            if (actionButton == null) {
                break missingId;
            }

            id = 2131362256;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, 2131362256);
            if (subtitleText == null) {
                break missingId;
            }

            // Argument order here must follow the constructor's parameter order, not the field
            // order.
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

        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
