/*
 * Binds the dash_profile layout: a ConstraintLayout root holding one plain view and three section
 * views, each wrapped by another binding's bind. bind resolves the children in order and hands
 * each section view to its binding as soon as it is found. An exception from a nested bind
 * propagates straight out of this one. The root serves as both rootLayout and footerPanel.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View Binding 封裝類型。 */
public final class ContentPanelBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;
    public final View headerView;
    public final ConstraintLayout footerPanel;
    public final TwoPanelBinding firstSection;
    public final DualPanelBinding secondSection;
    public final ContainerBinding thirdSection;

    private ContentPanelBinding(ConstraintLayout rootLayout, View headerView, TwoPanelBinding firstSection, DualPanelBinding secondSection, ConstraintLayout footerPanel, ContainerBinding thirdSection) {
        this.rootLayout = rootLayout;
        this.headerView = headerView;
        this.firstSection = firstSection;
        this.secondSection = secondSection;
        this.footerPanel = footerPanel;
        this.thirdSection = thirdSection;
    }

    /**
     * A section is bound as soon as its view is found, before the next section is looked up. Any
     * exception from TwoPanelBinding.bind therefore surfaces before infoContainer is even searched
     * for.
     */
    public static ContentPanelBinding bind(View rootView) {
        int viewId = R.id.headerGuide;
        View headerView = ViewBindings.findChildViewById(rootView, viewId);
        if (headerView != null) {
            viewId = R.id.headerSection;
            View firstSectionView = ViewBindings.findChildViewById(rootView, viewId);
            if (firstSectionView != null) {
                TwoPanelBinding firstSection = TwoPanelBinding.bind(firstSectionView);
                viewId = R.id.infoContainer;
                View secondSectionView = ViewBindings.findChildViewById(rootView, viewId);
                if (secondSectionView != null) {
                    DualPanelBinding secondSection = DualPanelBinding.bind(secondSectionView);
                    // The root is cast here, in the middle of the chain. A root that is not a
                    // ConstraintLayout fails with ClassCastException before footerSection is
                    // checked.
                    ConstraintLayout footerPanel = (ConstraintLayout) rootView;
                    viewId = R.id.footerSection;
                    View thirdSectionView = ViewBindings.findChildViewById(rootView, viewId);
                    if (thirdSectionView != null) {
                        ContainerBinding thirdSection = ContainerBinding.bind(thirdSectionView);
                        // footerPanel is passed twice, so getRoot() and the footerPanel field
                        // return the same object.
                        return new ContentPanelBinding(footerPanel, headerView, firstSection, secondSection, footerPanel, thirdSection);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    public static ContentPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.dash_profile, parent, false);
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
