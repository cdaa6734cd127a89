/*
 * Binds a ConstraintLayout that contains a MaterialButton and a text view, and exposes both as
 * final fields. Only bind is offered, so the view tree must be inflated elsewhere. bind resolves
 * the button first and then the text, and throws on the first one it cannot find.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class ConstraintButtonBinding implements ViewBinding {
    public final MaterialButton button;

    public final AppCompatTextView text;

    private final ConstraintLayout root;

    private ConstraintButtonBinding(ConstraintLayout root, MaterialButton button,
            AppCompatTextView text) {
        this.root = root;
        this.button = button;
        this.text = text;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ConstraintButtonBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // A failed lookup breaks out of this block and skips the constructor call, so a binding is
        // created only when both children exist.
        missingId: {
            id = R.id.button_0345;
            MaterialButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.text_0346;
            AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            return new ConstraintButtonBinding((ConstraintLayout) rootView, button, text);
        }
        // Looking the id up in the root's resources turns the number into a readable name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
