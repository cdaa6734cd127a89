/*
 * Binds the item_card layout. inflate builds the view, attaches it if asked, then passes it to
 * bind, which collects four required children: two images and two texts. The ConstraintLayout root
 * is stored twice, as rootLayout and as container, so both fields and getRoot() point to one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View Binding 封裝類型。 */
public final class ItemCardBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;
    public final ConstraintLayout container;
    public final AppCompatImageView iconImage;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatImageView actionImage;

    private ItemCardBinding(ConstraintLayout rootLayout, AppCompatImageView iconImage, AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatImageView actionImage, ConstraintLayout container) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionImage = actionImage;
        this.container = container;
    }

    /**
     * Lookups run icon, title, subtitle, action, and the first null stops the chain. The exception
     * message resolves viewId, which still holds the failing ID, to its resource name.
     */
    public static ItemCardBinding bind(View rootView) {
        int viewId = R.id.iconImage;
        AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (iconImage != null) {
            viewId = R.id.titleText;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, viewId);
            if (titleText != null) {
                viewId = R.id.subtitleText;
                AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, viewId);
                if (subtitleText != null) {
                    viewId = R.id.actionImage;
                    AppCompatImageView actionImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
                    if (actionImage != null) {
                        return new ItemCardBinding((ConstraintLayout) rootView, iconImage, titleText, subtitleText, actionImage, (ConstraintLayout) rootView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    /**
     * The view is inflated with attachToRoot false, so parent only supplies layout parameters.
     * When attachToParent is true, addView runs before bind: a missing child then throws after the
     * view is already in parent, and a null parent throws at addView.
     */
    public static ItemCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.item_card, parent, false);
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
