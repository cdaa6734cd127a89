/*
 * Binds a ConstraintLayout root that holds two included sub-layouts and a ComposeView. bind finds
 * each child and hands the two included roots to ProgressItemBinding2.bind and
 * InfoCardBinding.bind. It keeps the resulting binding objects rather than the raw views. inflate
 * produces the layout first and then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ComposeSectionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView; bind passes the cast root for both.
     */
    @NonNull
    public final ConstraintLayout clShrinkAnimatedLayout;

    @NonNull
    public final ProgressItemBinding2 llHasWinningNumber;

    @NonNull
    public final InfoCardBinding llHasWinningNumber2;

    @NonNull
    public final ComposeView viewRow2;

    private ComposeSectionBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull ConstraintLayout clShrinkAnimatedLayout,
                                  @NonNull ProgressItemBinding2 llHasWinningNumber,
                                  @NonNull InfoCardBinding llHasWinningNumber2,
                                  @NonNull ComposeView viewRow2) {
        this.rootView = rootView;
        this.clShrinkAnimatedLayout = clShrinkAnimatedLayout;
        this.llHasWinningNumber = llHasWinningNumber;
        this.llHasWinningNumber2 = llHasWinningNumber2;
        this.viewRow2 = viewRow2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ComposeSectionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast is done before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException ahead of any missing-view check.
            ConstraintLayout clShrinkAnimatedLayout = (ConstraintLayout) rootView;

            id = R.id.llHasWinningNumber;
            View llHasWinningNumber = ViewBindings.findChildViewById(rootView, id);
            if (llHasWinningNumber != null) {
                // The nested bind runs before viewRow2 is looked up, so anything it throws
                // surfaces before this method checks viewRow2.
                ProgressItemBinding2 binding_llHasWinningNumber = ProgressItemBinding2.bind(llHasWinningNumber);

                id = R.id.llHasWinningNumber2;
                View llHasWinningNumber2 = ViewBindings.findChildViewById(rootView, id);
                if (llHasWinningNumber2 != null) {
                    InfoCardBinding binding_llHasWinningNumber2 = InfoCardBinding.bind(llHasWinningNumber2);

                    // id is reassigned at each step so the throw below names the first child not
                    // found, for example viewRow2 when both included layouts are present.
                    id = R.id.viewRow2;
                    ComposeView viewRow2 = ViewBindings.findChildViewById(rootView, id);
                    if (viewRow2 != null) {
                        return new ComposeSectionBinding(clShrinkAnimatedLayout, clShrinkAnimatedLayout,
                                binding_llHasWinningNumber, binding_llHasWinningNumber2, viewRow2);
                    }
                }
            }
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ComposeSectionBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here and attachToRoot is false, so bind receives the
        // new root. addView below attaches it and needs a non-null parent.
        View root = inflater.inflate(R.layout.compose_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
