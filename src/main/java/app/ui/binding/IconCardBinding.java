/*
 * Binds the ym_icon_card layout: a title, three icons and a CardView under a ConstraintLayout
 * root. inflate builds the tree and hands its root to bind, which resolves the five children and
 * constructs the binding. Only the three-argument inflate is declared, so callers always pass a
 * parent and an attach flag.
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

public final class IconCardBinding implements ViewBinding {
    /**
     * Found under icon_card_view and looked up last, after the three icons.
     */
    public final CardView cardView;

    public final AppCompatImageView firstIcon;

    public final AppCompatImageView secondIcon;

    public final AppCompatImageView thirdIcon;

    private final ConstraintLayout rootView;

    public final AppCompatTextView titleView;

    private IconCardBinding(
            ConstraintLayout rootView,
            AppCompatTextView titleView,
            AppCompatImageView firstIcon,
            AppCompatImageView secondIcon,
            AppCompatImageView thirdIcon,
            CardView cardView
    ) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.cardView = cardView;
    }

    /**
     * Lookup order is tv_icon_card_title, iv_icon1, iv_icon2, iv_icon3, icon_card_view. The first
     * null stops the chain, and the throw names that view. For instance, if iv_icon2 is absent, id
     * equals R.id.iv_icon2 when the exception is built, and iv_icon3 is never searched.
     */
    public static IconCardBinding bind(View rootView) {
        int id;
        id = R.id.tv_icon_card_title;
        AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
            id = R.id.iv_icon1;
            AppCompatImageView firstIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (firstIcon != null) {
                id = R.id.iv_icon2;
                AppCompatImageView secondIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (secondIcon != null) {
                    id = R.id.iv_icon3;
                    AppCompatImageView thirdIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (thirdIcon != null) {
                        id = R.id.icon_card_view;
                        CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
                        if (cardView != null) {
                            // The root is cast after all five lookups, so a non-ConstraintLayout
                            // root throws ClassCastException instead of the missing-view error.
                            return new IconCardBinding(
                                    (ConstraintLayout) rootView, titleView, firstIcon, secondIcon,
                                    thirdIcon, cardView
                            );
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static IconCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so attaching is done by the addView below. That call needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.ym_icon_card, parent, false);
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
