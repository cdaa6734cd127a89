/*
 * Binds a ConstraintLayout root to a RecyclerView and a text view, tvQrDescription. Only bind is
 * provided, so the view must already be inflated.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView tvQrDescription;

    private RecyclerTextBinding(@NonNull ConstraintLayout rootView,
                                @NonNull RecyclerView recyclerView,
                                @NonNull AppCompatTextView tvQrDescription) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.tvQrDescription = tvQrDescription;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerTextBinding bind(@NonNull View rootView) {
        // Holds the id being searched so the throw can name the child that was not found.
        int id;
        missingId: {
            id = R.id.recyclerView;
            // recyclerView is checked first, so if both are absent the message names recyclerView.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = R.id.tvQrDescription;
                AppCompatTextView tvQrDescription = ViewBindings.findChildViewById(rootView, id);
                if (tvQrDescription != null) {
                    // The root is cast only after both children are found; a root that is not a
                    // ConstraintLayout throws ClassCastException here.
                    return new RecyclerTextBinding((ConstraintLayout) rootView, recyclerView, tvQrDescription);
                }
            }
            // Skips the return whenever either lookup yields null.
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

}
