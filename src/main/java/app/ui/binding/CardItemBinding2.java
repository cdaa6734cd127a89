/*
 * Holds typed references to the views of the card_item layout, so callers reach them through
 * fields instead of repeated lookups. inflate creates the layout without attaching it, adds it to
 * the parent if asked, and hands the root to bind. bind finds five required children by ID and
 * fails on the first one that is absent. Every field is final and set once through the private
 * constructor, which only bind calls, so a returned instance always has all five children and a
 * ConstraintLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View Binding 封裝類型。 */
public final class CardItemBinding2 implements ViewBinding {
    private final ConstraintLayout rootLayout;
    public final AppCompatImageView iconBadge;
    public final AppCompatImageView iconStart;
    public final AppCompatImageView iconEnd;
    public final CardView cardView;
    public final AppCompatTextView titleText;

    /**
     * Parameter order differs from field order, so bind must pass arguments in exactly this order;
     * swapping two of the image views would still compile.
     */
    private CardItemBinding2(ConstraintLayout rootLayout, AppCompatTextView titleText, AppCompatImageView iconStart, AppCompatImageView iconEnd, CardView cardView, AppCompatImageView iconBadge) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
        this.cardView = cardView;
        this.iconBadge = iconBadge;
    }

    /**
     * viewId is overwritten before each lookup, so when a branch fails it still holds the ID that
     * came back null. If cardTitle and cancelIcon are found but cardDivider is not, the exception
     * names cardDivider.
     */
    public static CardItemBinding2 bind(View rootView) {
        int viewId = R.id.cardTitle;
        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, viewId);
        if (titleText != null) {
            viewId = R.id.cancelIcon;
            AppCompatImageView iconStart = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
            if (iconStart != null) {
                viewId = R.id.cardDivider;
                AppCompatImageView iconEnd = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
                if (iconEnd != null) {
                    viewId = R.id.cardView;
                    CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, viewId);
                    if (cardView != null) {
                        viewId = R.id.infoIcon;
                        AppCompatImageView iconBadge = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
                        if (iconBadge != null) {
                            // The root is cast only after all children are found, so a root that
                            // is not a ConstraintLayout raises ClassCastException, not the
                            // missing-view exception.
                            return new CardItemBinding2((ConstraintLayout) rootView, titleText, iconStart, iconEnd, cardView, iconBadge);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    public static CardItemBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.card_item, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
