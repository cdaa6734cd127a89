/*
 * Binds the ym_splash_logo layout: a logo image and two Space views under a ConstraintLayout root,
 * with contentLayout referring to that root itself. inflate builds the tree and passes the root to
 * bind. bind resolves the three children and throws naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class SplashLogoBinding implements ViewBinding {
    public final ConstraintLayout contentLayout;

    public final AppCompatImageView logoView;

    /**
     * Filled from the ID space_top, while topSpacer comes from space_logo.
     */
    public final Space bottomSpacer;

    private final ConstraintLayout rootView;

    public final Space topSpacer;

    private SplashLogoBinding(
            ConstraintLayout rootView,
            AppCompatImageView logoView,
            ConstraintLayout contentLayout,
            Space topSpacer,
            Space bottomSpacer
    ) {
        this.rootView = rootView;
        this.logoView = logoView;
        this.contentLayout = contentLayout;
        this.topSpacer = topSpacer;
        this.bottomSpacer = bottomSpacer;
    }

    /**
     * Looks up iv_logo, space_logo and space_top in that order. If space_logo is absent, id still
     * holds R.id.space_logo at the throw, and space_top is never searched.
     */
    public static SplashLogoBinding bind(View rootView) {
        int id;
        id = R.id.iv_logo;
        AppCompatImageView logoView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (logoView != null) {
            id = R.id.space_logo;
            // The root is cast before the space_logo lookup. A non-ConstraintLayout root therefore
            // throws ClassCastException here, even when a spacer is also absent.
            ConstraintLayout root = (ConstraintLayout) rootView;
            Space topSpacer = (Space) ViewBindings.findChildViewById(rootView, id);
            if (topSpacer != null) {
                id = R.id.space_top;
                Space bottomSpacer = (Space) ViewBindings.findChildViewById(rootView, id);
                if (bottomSpacer != null) {
                    return new SplashLogoBinding(
                            (ConstraintLayout) rootView, logoView, root, topSpacer,
                            bottomSpacer
                    );
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static SplashLogoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached. The addView below attaches it and then requires a non-null parent.
        View root = inflater.inflate(R.layout.ym_splash_logo, parent, false);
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
