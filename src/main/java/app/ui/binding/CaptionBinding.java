/*
 * Wraps the caption layout, whose root is itself the text view, so root and text are one object
 * and bind performs no child lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class CaptionBinding implements ViewBinding {

    @NonNull
    private final AppCompatTextView root;

    @NonNull
    public final AppCompatTextView text;

    private CaptionBinding(@NonNull AppCompatTextView root, @NonNull AppCompatTextView text) {
        this.root = root;
        this.text = text;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return root;
    }

    @NonNull
    public static CaptionBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.caption, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CaptionBinding bind(@NonNull View rootView) {
        // Without this check a null root would pass the cast, since casting null succeeds, and
        // yield a binding whose @NonNull fields are null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        AppCompatTextView text = (AppCompatTextView) rootView;
        // The same view is passed twice. A root that is not an AppCompatTextView fails at the cast
        // above with ClassCastException.
        return new CaptionBinding(text, text);
    }
}
