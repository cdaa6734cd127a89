/*
 * Wraps the list layout, whose root is itself the RecyclerView, so root and list are the same
 * object and bind performs no child lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ListBinding implements ViewBinding {

    @NonNull
    private final RecyclerView root;

    @NonNull
    public final RecyclerView list;

    private ListBinding(@NonNull RecyclerView root, @NonNull RecyclerView list) {
        this.root = root;
        this.list = list;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return root;
    }

    @NonNull
    public static ListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false returns the RecyclerView itself; attachToParent true then requires a
        // non-null parent for addView.
        View root = inflater.inflate(R.layout.list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListBinding bind(@NonNull View rootView) {
        // Casting null would succeed, so this check keeps a null root from producing a binding
        // with null @NonNull fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        RecyclerView list = (RecyclerView) rootView;
        // The same view fills both fields. A root of another class fails at the cast above with
        // ClassCastException.
        return new ListBinding(list, list);
    }
}
