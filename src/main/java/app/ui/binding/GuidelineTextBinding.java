/*
 * Binds a ConstraintLayout that holds a Guideline and a text view, and exposes both so callers can
 * reach the guideline object as well as the text. There is only bind. It takes an existing view,
 * finds the guideline and then the text beneath it, and throws naming the first one that is
 * missing.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuidelineTextBinding implements ViewBinding {
    public final Guideline guideline;

    public final AppCompatTextView text;

    private final ConstraintLayout root;

    private GuidelineTextBinding(ConstraintLayout root, Guideline guideline,
            AppCompatTextView text) {
        this.root = root;
        this.guideline = guideline;
        this.text = text;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static GuidelineTextBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.guideline_013f;
            // findChildViewById searches the subtrees of rootView's children, not rootView itself.
            // It returns null when rootView is not a ViewGroup, so such a root breaks here at the
            // first lookup.
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.text_07b7;
            AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // Both lookups succeeded, so the only remaining failure is the cast, which throws if
            // the root is not a ConstraintLayout.
            return new GuidelineTextBinding((ConstraintLayout) rootView, guideline, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
