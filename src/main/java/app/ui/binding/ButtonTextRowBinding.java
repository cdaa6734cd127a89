/*
 * Wraps an already inflated row whose ConstraintLayout root holds a MaterialButton and a text
 * view, and gives typed access to both. The only way in is bind. It looks up each child under the
 * given view and either builds the wrapper or throws. There is no inflate here, so the caller must
 * pass a view that already exists.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonTextRowBinding implements ViewBinding {
    public final MaterialButton button;

    public final AppCompatTextView text;

    private final ConstraintLayout root;

    private ButtonTextRowBinding(ConstraintLayout root, MaterialButton button,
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
    public static ButtonTextRowBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // The labeled block lets any failed lookup jump past the return to the error path, and id
        // still holds the resource that was not found.
        missingId: {
            id = R.id.button_053d;
            MaterialButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.text_053e;
            AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout, even after
            // both children were found.
            return new ButtonTextRowBinding((ConstraintLayout) rootView, button, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
