/*
 * Binds the ym_price_row layout and gives typed access to its eight children. They are a title, a
 * spacer, a trailing ConstraintLayout, a price text, a StrikeTextView for the sale price, a
 * divider, a badge and an action text. inflate builds the tree and passes its root to bind, which
 * finds the children in order and throws naming the first one it cannot find. Field names differ
 * from the layout IDs: subtitleView holds tv_price, strikePriceView holds tv_sale_price, and
 * container holds the view with ID trailing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;

import com.welsavo.widget.StrikeTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PriceRowBinding implements ViewBinding {
    public final ConstraintLayout container;

    private final ConstraintLayout rootView;

    public final AppCompatTextView actionView;

    public final AppCompatTextView badgeView;

    /**
     * Kept as a plain View; bind does not check its type.
     */
    public final View divider;

    public final Space spacer;

    public final StrikeTextView strikePriceView;

    public final AppCompatTextView subtitleView;

    public final AppCompatTextView titleView;

    private PriceRowBinding(
            ConstraintLayout rootView,
            AppCompatTextView titleView,
            Space spacer,
            ConstraintLayout container,
            AppCompatTextView subtitleView,
            StrikeTextView strikePriceView,
            View divider,
            AppCompatTextView badgeView,
            AppCompatTextView actionView
    ) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.spacer = spacer;
        this.container = container;
        this.subtitleView = subtitleView;
        this.strikePriceView = strikePriceView;
        this.divider = divider;
        this.badgeView = badgeView;
        this.actionView = actionView;
    }

    /**
     * Lookup order is tv_title, space_left, trailing, tv_price, tv_sale_price, divider, tv_badge,
     * tv_action. Each step records its ID before searching, so a null result reaches the throw
     * with that ID. For example, if tv_badge is absent, the message names tv_badge even though all
     * six views before it were found, and tv_action is never searched.
     */
    public static PriceRowBinding bind(View rootView) {
        int id;
        id = R.id.tv_title;
        AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
            id = R.id.space_left;
            Space spaceLeft = (Space) ViewBindings.findChildViewById(rootView, id);
            if (spaceLeft != null) {
                id = R.id.trailing;
                ConstraintLayout trailing = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (trailing != null) {
                    id = R.id.tv_price;
                    AppCompatTextView priceView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (priceView != null) {
                        id = R.id.tv_sale_price;
                        // Cast to StrikeTextView, so a view of another type under this ID throws
                        // ClassCastException instead of the missing-view error.
                        StrikeTextView salePriceView = (StrikeTextView) ViewBindings.findChildViewById(rootView, id);
                        if (salePriceView != null) {
                            id = R.id.divider;
                            View divider = ViewBindings.findChildViewById(rootView, id);
                            if (divider != null) {
                                id = R.id.tv_badge;
                                AppCompatTextView badgeView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                if (badgeView != null) {
                                    id = R.id.tv_action;
                                    AppCompatTextView actionView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (actionView != null) {
                                        // The root is cast to ConstraintLayout only here, after
                                        // all eight lookups have succeeded.
                                        return new PriceRowBinding(
                                                (ConstraintLayout) rootView, titleView, spaceLeft, trailing,
                                                priceView, salePriceView, divider, badgeView, actionView
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PriceRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so attaching is done by the addView below. That call needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.ym_price_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
