/*
 * Binds the search_results layout: a ConstraintLayout root holding an edit field, three
 * RecyclerViews, several text views, a frame, an overlay view and one included status panel.
 * inflate builds the layout and passes its root to bind. bind finds each view by id in a fixed
 * order, wraps the included panel in StatusPanelBinding, and builds the binding. The first id not
 * found is named in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;

/** Binding class for R.layout.search_results. */
public final class SearchResultsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatTextView countView;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final AppCompatEditText searchEdit;

    @NonNull
    public final AppCompatTextView summaryView;

    /**
     * Not a view but the binding of the sub-layout included at R.id.status_panel_binding; its own
     * views are reached through its fields.
     */
    @NonNull
    public final StatusPanelBinding statusPanelBinding;

    @NonNull
    public final RecyclerView firstList;

    @NonNull
    public final AppCompatTextView labelA;

    @NonNull
    public final RecyclerView resultsList;

    /**
     * Typed as plain View, so any view class under overlay_view passes; only its presence is
     * required.
     */
    @NonNull
    public final View overlayView;

    @NonNull
    public final AppCompatTextView labelB;

    @NonNull
    public final RecyclerView secondList;

    /**
     * Parameter order differs from the field declarations. Three RecyclerView and four
     * AppCompatTextView parameters share types, so the call in bind must keep this exact order or
     * views land in the wrong fields.
     */
    private SearchResultsBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout contentFrame, @NonNull RecyclerView firstList,
            @NonNull AppCompatTextView labelA, @NonNull AppCompatTextView labelB,
            @NonNull RecyclerView secondList, @NonNull AppCompatTextView summaryView,
            @NonNull AppCompatEditText searchEdit, @NonNull RecyclerView resultsList,
            @NonNull AppCompatTextView countView, @NonNull StatusPanelBinding statusPanelBinding,
            @NonNull View overlayView) {
        this.root = rootView;
        this.contentFrame = contentFrame;
        this.firstList = firstList;
        this.labelA = labelA;
        this.labelB = labelB;
        this.secondList = secondList;
        this.summaryView = summaryView;
        this.searchEdit = searchEdit;
        this.resultsList = resultsList;
        this.countView = countView;
        this.statusPanelBinding = statusPanelBinding;
        this.overlayView = overlayView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * No parent: the root's layout_ attributes get no parent to apply them, and the root is left
     * unattached for the caller to add.
     */
    @NonNull
    public static SearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchResultsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the parent provide layout params, while
        // the layout root, not the parent, is returned and passed to bind.
        View root = inflater.inflate(R.layout.search_results, parent, false);
        // Requires a non-null parent; a null one throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchResultsBinding bind(@NonNull View rootView) {
        // Holds the id being tried, so after a break the code below the block knows which view was
        // missing.
        int id;
        missingId: {
            id = R.id.content_frame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = R.id.first_list;
            RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
            if (firstList == null) {
                break missingId;
            }

            id = R.id.label_a;
            AppCompatTextView labelA = ViewBindings.findChildViewById(rootView, id);
            if (labelA == null) {
                break missingId;
            }

            id = R.id.label_b;
            AppCompatTextView labelB = ViewBindings.findChildViewById(rootView, id);
            if (labelB == null) {
                break missingId;
            }

            id = R.id.second_list;
            RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
            if (secondList == null) {
                break missingId;
            }

            id = R.id.summary_view;
            AppCompatTextView summaryView = ViewBindings.findChildViewById(rootView, id);
            if (summaryView == null) {
                break missingId;
            }

            id = R.id.search_edit;
            AppCompatEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
            if (searchEdit == null) {
                break missingId;
            }

            id = R.id.results_list;
            RecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
            if (resultsList == null) {
                break missingId;
            }

            id = R.id.count_view;
            AppCompatTextView countView = ViewBindings.findChildViewById(rootView, id);
            if (countView == null) {
                break missingId;
            }

            id = R.id.status_panel_binding;
            // Fetched as a plain View first; only a non-null include root is handed to
            // StatusPanelBinding.bind.
            View statusPanelBinding = ViewBindings.findChildViewById(rootView, id);
            if (statusPanelBinding == null) {
                break missingId;
            }
            StatusPanelBinding binding__statusPanelBinding = StatusPanelBinding.bind(statusPanelBinding);

            id = R.id.overlay_view;
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            // Reached only when all eleven lookups found their views. The cast to ConstraintLayout
            // happens here, so a wrong root type surfaces only after every id was found.
            return new SearchResultsBinding((ConstraintLayout) rootView, contentFrame, firstList,
                    labelA, labelB, secondList, summaryView, searchEdit, resultsList, countView,
                    binding__statusPanelBinding, overlayView);
        }
        // For example, a layout lacking R.id.search_edit but having all ids before it breaks with
        // id set to search_edit, and the message ends in id/search_edit.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
