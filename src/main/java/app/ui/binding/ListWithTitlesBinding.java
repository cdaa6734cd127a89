/*
 * Gives typed access to a RelativeLayout-rooted layout with one RecyclerView and two text views.
 * inflate creates the layout, attaches it only on request, and hands the root to bind. bind
 * resolves the three views and throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;

/** Binding class for R.layout.list_with_titles. */
public final class ListWithTitlesBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Bound to R.id.list_subtitle, and titleView to R.id.list_title, so the ids in the layout do
     * not match these field names.
     */
    @NonNull
    public final AppCompatTextView subtitleView;

    @NonNull
    public final AppCompatTextView titleView;

    /**
     * The two text views share a type, so swapping titleView and subtitleView in the call from
     * bind would compile and bind each to the other's view.
     */
    private ListWithTitlesBinding(@NonNull RelativeLayout rootView,
            @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView titleView,
            @NonNull AppCompatTextView subtitleView) {
        this.root = rootView;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * A null parent with attachToParent true throws NullPointerException at addView before bind
     * runs.
     */
    @NonNull
    public static ListWithTitlesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_with_titles, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListWithTitlesBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Checked before list_subtitle, so when both are absent only list_title appears in the
            // error.
            id = R.id.list_title;
            AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.list_subtitle;
            AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            // The cast to RelativeLayout runs only after all three lookups succeed, so a wrong
            // root type fails with ClassCastException only when every id was found.
            return new ListWithTitlesBinding((RelativeLayout) rootView, recyclerView, titleView, subtitleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
