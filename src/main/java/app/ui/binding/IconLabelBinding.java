/*
 * Binds the ym_icon_label layout: an icon, a row of buttons, a spacer and a label, with
 * contentLayout pointing at the root ConstraintLayout itself. inflate builds the tree and passes
 * its root to bind. bind checks each required child in turn and throws with the name of the first
 * one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconLabelBinding implements ViewBinding {
    /**
     * Same object as rootView, because bind assigns the cast root to both.
     */
    public final ConstraintLayout contentLayout;

    public final AppCompatImageView iconView;

    public final AppCompatTextView labelView;

    public final LinearLayoutCompat buttonsRow;

    private final ConstraintLayout rootView;

    public final Space spacer;

    private IconLabelBinding(
            ConstraintLayout rootView,
            AppCompatImageView iconView,
            LinearLayoutCompat buttonsRow,
            ConstraintLayout contentLayout,
            Space spacer,
            AppCompatTextView labelView
    ) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.buttonsRow = buttonsRow;
        this.contentLayout = contentLayout;
        this.spacer = spacer;
        this.labelView = labelView;
    }

    /**
     * Lookup order is iv_icon, buttons, space_label, tv_label. If buttons is absent, id is
     * R.id.buttons when control reaches the throw, so the message names buttons and the later
     * views are never searched.
     */
    public static IconLabelBinding bind(View rootView) {
        int id;
        id = R.id.iv_icon;
        AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconView != null) {
            id = R.id.buttons;
            LinearLayoutCompat buttons = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (buttons != null) {
                id = R.id.space_label;
                // The root is cast before the space_label lookup. A root of another type therefore
                // throws ClassCastException here, even if space_label or tv_label would also be
                // absent.
                ConstraintLayout root = (ConstraintLayout) rootView;
                Space spaceLeft = (Space) ViewBindings.findChildViewById(rootView, id);
                if (spaceLeft != null) {
                    id = R.id.tv_label;
                    AppCompatTextView labelView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (labelView != null) {
                        return new IconLabelBinding(
                                (ConstraintLayout) rootView, iconView, buttons,
                                root, spaceLeft, labelView
                        );
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static IconLabelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached. The addView below attaches it only when asked, and then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.ym_icon_label, parent, false);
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
