/*
 * Binds the feature_form_screen layout. It is a ConstraintLayout holding an avatar, a name, a text
 * input with a divider, a scroll container, four option panels and a header panel. It also holds a
 * submit label and button, two spacers, a close icon, empty text, an options Group and a footer
 * FrameLayout. inflate creates the tree and passes its root to bind. bind resolves nineteen
 * children by ID in a fixed order and wraps five of them in RecyclerPanelBinding2 instances. All
 * fields are final, so a binding keeps pointing at the views it was built from, and a new
 * inflation needs a new binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.legacy.widget.Space;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormScreenBinding implements ViewBinding {
    /**
     * btn_submit. The text view tv_submit is held separately in submitLabel.
     */
    public final MaterialButton submitButton;

    public final AppCompatImageView avatarView;

    public final AppCompatImageView closeIcon;

    public final AppCompatTextView emptyText;

    public final AppCompatTextView nameView;

    public final AppCompatTextView submitLabel;

    /**
     * Found under the ID body; this is a different field from rootView, which getRoot returns.
     */
    public final ConstraintLayout bodyLayout;

    /**
     * A ConstraintLayout Group references other views by ID rather than containing them.
     * Visibility set on it applies to those referenced views.
     */
    public final Group optionsGroup;

    /**
     * Found under scroll_container. In bind it is looked up between option2 and option3.
     */
    public final NestedScrollView scrollContainer;

    public final RecyclerPanelBinding2 sectionFour;

    /**
     * Built from the view with ID option1. The other sections come from option2, option3 and
     * option4, and each is bound as soon as its view is found.
     */
    public final RecyclerPanelBinding2 sectionOne;

    public final RecyclerPanelBinding2 sectionThree;

    public final RecyclerPanelBinding2 sectionTwo;

    /**
     * Found under space2, while headerSpacer comes from space.
     */
    public final Space bottomSpacer;

    public final Space headerSpacer;

    /**
     * Editable text field found under et_input.
     */
    public final AppCompatEditText inputField;

    /**
     * FrameLayout found under the ID footer.
     */
    public final FrameLayout footerContainer;

    /**
     * Built by RecyclerPanelBinding2.bind from the view with ID arrow.
     */
    public final RecyclerPanelBinding2 headerSection;

    /**
     * Plain View under input_divider. bind only checks that it exists and does not cast it.
     */
    public final View inputDivider;

    private final ConstraintLayout rootView;

    /**
     * Only bind calls this constructor. The argument order follows bind's lookup order, not the
     * field order. Swapping two arguments of the same type, such as the RecyclerPanelBinding2
     * sections or the two Space views, would silently swap fields with no compile error.
     */
    private FormScreenBinding(
            ConstraintLayout rootView,
            AppCompatImageView avatarView,
            Space headerSpacer,
            AppCompatTextView nameView,
            RecyclerPanelBinding2 headerSection,
            AppCompatEditText inputField,
            View inputDivider,
            FrameLayout footerContainer,
            ConstraintLayout bodyLayout,
            AppCompatImageView closeIcon,
            AppCompatTextView emptyText,
            Group optionsGroup,
            Space bottomSpacer,
            AppCompatTextView submitLabel,
            MaterialButton submitButton,
            RecyclerPanelBinding2 sectionOne,
            RecyclerPanelBinding2 sectionTwo,
            NestedScrollView scrollContainer,
            RecyclerPanelBinding2 sectionThree,
            RecyclerPanelBinding2 sectionFour
    ) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.headerSpacer = headerSpacer;
        this.nameView = nameView;
        this.headerSection = headerSection;
        this.inputField = inputField;
        this.inputDivider = inputDivider;
        this.footerContainer = footerContainer;
        this.bodyLayout = bodyLayout;
        this.closeIcon = closeIcon;
        this.emptyText = emptyText;
        this.optionsGroup = optionsGroup;
        this.bottomSpacer = bottomSpacer;
        this.submitLabel = submitLabel;
        this.submitButton = submitButton;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.scrollContainer = scrollContainer;
        this.sectionThree = sectionThree;
        this.sectionFour = sectionFour;
    }

    /**
     * Walks nineteen lookups, each nested inside the previous null check, so the first absent view
     * ends the search. id is reassigned before every lookup, so the final throw reports that view.
     * For example, if only option3 is absent, headerSection, sectionOne and sectionTwo have
     * already been bound when the method throws with option3's name.
     */
    public static FormScreenBinding bind(View rootView) {
        int id;
        id = R.id.iv_avatar;
        AppCompatImageView avatarView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (avatarView != null) {
            id = R.id.space;
            Space headerSpacer = (Space) ViewBindings.findChildViewById(rootView, id);
            if (headerSpacer != null) {
                id = R.id.tv_name;
                AppCompatTextView nameView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                if (nameView != null) {
                    id = R.id.arrow;
                    View headerSectionView = ViewBindings.findChildViewById(rootView, id);
                    if (headerSectionView != null) {
                        // Each panel binding is made right after its view is found.
                        // RecyclerPanelBinding2.bind therefore runs on earlier panels even when a
                        // later lookup fails.
                        RecyclerPanelBinding2 headerSection = RecyclerPanelBinding2.bind(headerSectionView);
                        id = R.id.et_input;
                        AppCompatEditText inputField = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
                        if (inputField != null) {
                            id = R.id.input_divider;
                            // Kept as a plain View with no cast, so any view type with this ID is
                            // accepted.
                            View inputDivider = ViewBindings.findChildViewById(rootView, id);
                            if (inputDivider != null) {
                                id = R.id.footer;
                                FrameLayout footerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                if (footerContainer != null) {
                                    id = R.id.body;
                                    ConstraintLayout bodyLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (bodyLayout != null) {
                                        id = R.id.iv_close;
                                        AppCompatImageView closeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (closeIcon != null) {
                                            id = R.id.tv_empty;
                                            AppCompatTextView emptyText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                            if (emptyText != null) {
                                                id = R.id.options_group;
                                                // A Group sits in the layout as a view, so it is
                                                // found by ID like any other child.
                                                Group optionsGroup = (Group) ViewBindings.findChildViewById(rootView, id);
                                                if (optionsGroup != null) {
                                                    id = R.id.space2;
                                                    Space bottomSpacer = (Space) ViewBindings.findChildViewById(rootView, id);
                                                    if (bottomSpacer != null) {
                                                        id = R.id.tv_submit;
                                                        AppCompatTextView submitLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (submitLabel != null) {
                                                            id = R.id.btn_submit;
                                                            MaterialButton submitButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                                                            if (submitButton != null) {
                                                                id = R.id.option1;
                                                                View sectionOneView = ViewBindings.findChildViewById(rootView, id);
                                                                if (sectionOneView != null) {
                                                                    RecyclerPanelBinding2 sectionOne = RecyclerPanelBinding2.bind(sectionOneView);
                                                                    id = R.id.option2;
                                                                    View sectionTwoView = ViewBindings.findChildViewById(rootView, id);
                                                                    if (sectionTwoView != null) {
                                                                        RecyclerPanelBinding2 sectionTwo = RecyclerPanelBinding2.bind(sectionTwoView);
                                                                        id = R.id.scroll_container;
                                                                        // Its place in the chain affects only which ID the
                                                                        // exception reports when several views are absent.
                                                                        NestedScrollView scrollContainer = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (scrollContainer != null) {
                                                                            id = R.id.option3;
                                                                            View sectionThreeView = ViewBindings.findChildViewById(rootView, id);
                                                                            if (sectionThreeView != null) {
                                                                                RecyclerPanelBinding2 sectionThree = RecyclerPanelBinding2.bind(sectionThreeView);
                                                                                id = R.id.option4;
                                                                                View sectionFourView = ViewBindings.findChildViewById(rootView, id);
                                                                                if (sectionFourView != null) {
                                                                                    RecyclerPanelBinding2 sectionFour = RecyclerPanelBinding2.bind(sectionFourView);
                                                                                    // The root is cast to ConstraintLayout only here,
                                                                                    // after every lookup. A root of the wrong type
                                                                                    // therefore fails with ClassCastException, not with
                                                                                    // the missing-view message.
                                                                                    return new FormScreenBinding(
                                                                                            (ConstraintLayout) rootView, avatarView, headerSpacer, nameView,
                                                                                            headerSection, inputField, inputDivider, footerContainer,
                                                                                            bodyLayout, closeIcon, emptyText, optionsGroup, bottomSpacer,
                                                                                            submitLabel, submitButton, sectionOne, sectionTwo, scrollContainer,
                                                                                            sectionThree, sectionFour
                                                                                    );
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Converts the last assigned id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FormScreenBinding inflate(LayoutInflater inflater) {
        // Creates a detached root: no parent supplies layout params and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static FormScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the layout gets parent's layout params but is attached only by
        // the addView below. That call requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.feature_form_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a failed bind leaves the root already inside parent.
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the root captured in bind; the field is never reassigned.
        return rootView;
    }
}
