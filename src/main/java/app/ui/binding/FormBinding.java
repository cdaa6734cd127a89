/*
 * Binds the form layout: two buttons, an icon, title and message texts, and two included sections
 * exposed as nested bindings. inflate builds the layout and delegates to bind. bind resolves each
 * direct view, then finds the include roots and passes them to FrameContainerBinding.bind and
 * PlayerToolbarBinding.bind. Any missing ID stops the process with an exception naming it, so a
 * returned FormBinding always has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatButton positiveButton;

    @NonNull
    public final AppCompatButton negativeButton;

    @NonNull
    public final AppCompatTextView messageText;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final FrameContainerBinding summary;

    @NonNull
    public final PlayerToolbarBinding footer;

    private FormBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatButton positiveButton,
            @NonNull AppCompatButton negativeButton,
            @NonNull AppCompatImageView icon,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView messageText,
            @NonNull FrameContainerBinding summary,
            @NonNull PlayerToolbarBinding footer) {
        this.root = root;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.icon = icon;
        this.titleText = titleText;
        this.messageText = messageText;
        this.summary = summary;
        this.footer = footer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FormBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the form root is returned unattached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is kept false so that root is the form's own root. With attachToParent
        // true, parent must not be null because addView is called on it.
        View root = inflater.inflate(R.layout.form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the current lookup so the error after this block names the first missing view.
        missingId: {
            id = R.id.positive_button;
            // If both buttons are missing, positive_button is looked up first and is the one
            // reported.
            AppCompatButton positiveButton = ViewBindings.findChildViewById(rootView, R.id.positive_button);
            if (positiveButton == null) {
                break missingId;
            }

            id = R.id.negative_button;
            AppCompatButton negativeButton = ViewBindings.findChildViewById(rootView, R.id.negative_button);
            if (negativeButton == null) {
                break missingId;
            }

            id = R.id.icon_0048;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon_0048);
            if (icon == null) {
                break missingId;
            }

            id = R.id.title_text_0049;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text_0049);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.message_text_004a;
            AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, R.id.message_text_004a);
            if (messageText == null) {
                break missingId;
            }

            // summaryView is only the include's root. Its inner views are resolved by
            // FrameContainerBinding.bind on the next step, whose own failures propagate unchanged.
            id = R.id.summary_view_004b;
            View summaryView = ViewBindings.findChildViewById(rootView, R.id.summary_view_004b);
            if (summaryView == null) {
                break missingId;
            }
            FrameContainerBinding summary = FrameContainerBinding.bind(summaryView);

            id = R.id.footer_view;
            View footerView = ViewBindings.findChildViewById(rootView, R.id.footer_view);
            if (footerView == null) {
                break missingId;
            }
            // The footer is bound last, so a failure inside PlayerToolbarBinding.bind surfaces
            // only after every other lookup has succeeded.
            PlayerToolbarBinding footer = PlayerToolbarBinding.bind(footerView);

            // The arguments follow the constructor's parameter order, not the field order: icon
            // comes before titleText and messageText here.
            return new FormBinding(
                    (ConstraintLayout) rootView,
                    positiveButton,
                    negativeButton,
                    icon,
                    titleText,
                    messageText,
                    summary,
                    footer
            );
        }

        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
