/*
 * Binds the title_outline layout, a ConstraintLayout with two nested ConstraintLayout containers,
 * two dividers and two outlined text views. inflate creates the view detached, optionally adds it
 * to parent, and passes it to bind. bind collects the five children in order and fails on the
 * first one missing. The root also appears as bodyPanel, so rootLayout and bodyPanel are the same
 * view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.widget.OutlinedTextView;

/** View Binding 封裝類型。 */
public final class TitleOutlineBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;
    public final ConstraintLayout topPanel;
    public final ConstraintLayout bodyPanel;
    public final ConstraintLayout rightPanel;
    public final OutlinedTextView outlinedSubtitle;
    public final OutlinedTextView outlinedTitle;
    public final View bottomDivider;
    public final View topDivider;

    /**
     * Arguments follow the lookup order in bind rather than the field order. The root is passed
     * first and again as the fifth argument.
     */
    private TitleOutlineBinding(ConstraintLayout rootLayout, ConstraintLayout topPanel, View topDivider, OutlinedTextView outlinedTitle, ConstraintLayout bodyPanel, ConstraintLayout rightPanel, View bottomDivider, OutlinedTextView outlinedSubtitle) {
        this.rootLayout = rootLayout;
        this.topPanel = topPanel;
        this.topDivider = topDivider;
        this.outlinedTitle = outlinedTitle;
        this.bodyPanel = bodyPanel;
        this.rightPanel = rightPanel;
        this.bottomDivider = bottomDivider;
        this.outlinedSubtitle = outlinedSubtitle;
    }

    public static TitleOutlineBinding bind(View rootView) {
        int viewId = R.id.headerContainer;
        ConstraintLayout topPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (topPanel != null) {
            viewId = R.id.headerDivider;
            // Dividers are taken as plain View without a cast, so only their presence is checked.
            View topDivider = ViewBindings.findChildViewById(rootView, viewId);
            if (topDivider != null) {
                viewId = R.id.iconTitle;
                OutlinedTextView outlinedTitle = (OutlinedTextView) ViewBindings.findChildViewById(rootView, viewId);
                if (outlinedTitle != null) {
                    // The root is cast between the third and fourth lookups. A root that is not a
                    // ConstraintLayout throws ClassCastException before footerContainer is looked
                    // for.
                    ConstraintLayout bodyPanel = (ConstraintLayout) rootView;
                    viewId = R.id.footerContainer;
                    ConstraintLayout rightPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
                    if (rightPanel != null) {
                        viewId = R.id.footerDivider;
                        View bottomDivider = ViewBindings.findChildViewById(rootView, viewId);
                        if (bottomDivider != null) {
                            viewId = R.id.rightIconTitle;
                            OutlinedTextView outlinedSubtitle = (OutlinedTextView) ViewBindings.findChildViewById(rootView, viewId);
                            if (outlinedSubtitle != null) {
                                return new TitleOutlineBinding(bodyPanel, topPanel, topDivider, outlinedTitle, bodyPanel, rightPanel, bottomDivider, outlinedSubtitle);
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null, with viewId holding that lookup's ID. A layout
        // lacking footerDivider reports footerDivider even if rightIconTitle is also absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    public static TitleOutlineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.title_outline, parent, false);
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
