/*
 * Binds a layout whose only view is an AppCompatTextView root, and exposes that root both through
 * getRoot and as text. inflate builds binding_text_only, and bind checks and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

public final class TextOnlyBinding implements ViewBinding {
    @NonNull
    private final AppCompatTextView rootView;

    @NonNull
    public final AppCompatTextView text;

    private TextOnlyBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static TextOnlyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.binding_text_only, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextOnlyBinding bind(@NonNull View rootView) {
        // This is the only null guard, because no child lookup touches rootView before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast is to AppCompatTextView rather than TextView, so a plain TextView root is
        // rejected with ClassCastException.
        AppCompatTextView text = (AppCompatTextView) rootView;

        return new TextOnlyBinding((AppCompatTextView) rootView, text);
    }
}
