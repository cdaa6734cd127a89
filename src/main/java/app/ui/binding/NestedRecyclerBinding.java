/*
 * Binds the nested_recycler layout, a NestedScrollableHost root wrapping one RecyclerView found
 * under R.id.recycler_list. inflate builds the layout, attaches it only on request, and passes the
 * root to bind. bind fails with a NullPointerException naming recycler_list when that view is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;
import com.welsavo.widget.viewpager2.NestedScrollableHost;

/** Binding class for R.layout.nested_recycler. */
public final class NestedRecyclerBinding implements ViewBinding {
    /**
     * Typed as NestedScrollableHost, so the layout root must be that class for bind to succeed.
     */
    @NonNull
    private final NestedScrollableHost root;

    @NonNull
    public final RecyclerView recyclerList;

    private NestedRecyclerBinding(@NonNull NestedScrollableHost rootView,
            @NonNull RecyclerView recyclerList) {
        this.root = rootView;
        this.recyclerList = recyclerList;
    }

    @Override
    @NonNull
    public NestedScrollableHost getRoot() {
        return root;
    }

    @NonNull
    public static NestedRecyclerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.nested_recycler, parent, false);
        // A true attachToParent with a null parent throws NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NestedRecyclerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.recycler_list;
            RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerList == null) {
                break missingId;
            }

            // The cast comes after the lookup, so a root of another type fails with
            // ClassCastException only once recycler_list was found.
            return new NestedRecyclerBinding((NestedScrollableHost) rootView, recyclerList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
