/*
 * Gives typed access to a layout with a title, a message and two MaterialButtons under a
 * ConstraintLayout root. inflate builds two_button_dialog and passes the root to bind. bind
 * resolves the title, both buttons and the message in that order, and throws on the first one
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TwoButtonDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView title;

    /**
     * positiveButton and negativeButton are separate required views, and bind checks the positive
     * one first.
     */
    @NonNull
    public final MaterialButton positiveButton;

    @NonNull
    public final MaterialButton negativeButton;

    @NonNull
    public final AppCompatTextView message;

    private TwoButtonDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView title, @NonNull MaterialButton positiveButton,
            @NonNull MaterialButton negativeButton, @NonNull AppCompatTextView message) {
        this.rootView = rootView;
        this.title = title;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.message = message;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TwoButtonDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, leaving the caller to place getRoot.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TwoButtonDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent always goes to the inflater as false, so the returned view is the layout
        // root. Passing true would make inflate return parent, and bind would then search parent
        // instead.
        View root = inflater.inflate(R.layout.two_button_dialog, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here on addView.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TwoButtonDialogBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.title_01a0;
            // Title is checked first, so when the title and a button are both missing, the message
            // names only the title's resource.
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.positive_button_01a1;
            MaterialButton positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = R.id.negative_button_01a2;
            MaterialButton negativeButton = ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }

            // message is looked up last; if it alone is missing, id is R.id.message at the break.
            id = R.id.message;
            AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            // The root cast comes after all four lookups and throws ClassCastException if the root
            // is not a ConstraintLayout.
            return new TwoButtonDialogBinding((ConstraintLayout) rootView, title, positiveButton,
                    negativeButton, message);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
