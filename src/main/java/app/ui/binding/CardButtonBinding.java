/*
 * Holds typed references to the views of the ym_card_button layout, so callers use fields instead
 * of repeated ID lookups. inflate creates the layout, can add it to a parent, then hands the new
 * root to bind. bind finds each required child by ID and builds the instance through the private
 * constructor. The included toolbar view is wrapped in its own PlayerToolbarBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardButtonBinding implements ViewBinding {
    public final MaterialButton actionButton;

    public final AppCompatImageView imageView;

    public final CardView cardView;

    /**
     * Built by PlayerToolbarBinding.bind from the view with ID included_layout, not stored as a
     * raw view.
     */
    public final PlayerToolbarBinding includedLayout;

    /**
     * This is the same view passed to bind, cast to ConstraintLayout, and callers reach it through
     * getRoot.
     */
    private final ConstraintLayout rootView;

    public final AppCompatTextView subtitleView;

    public final ViewStub stubView;

    public final AppCompatTextView titleView;

    private CardButtonBinding(
            ConstraintLayout rootView,
            AppCompatImageView imageView,
            CardView cardView,
            MaterialButton actionButton,
            AppCompatTextView titleView,
            AppCompatTextView subtitleView,
            ViewStub stubView,
            PlayerToolbarBinding includedLayout
    ) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.cardView = cardView;
        this.actionButton = actionButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.stubView = stubView;
        this.includedLayout = includedLayout;
    }

    /**
     * Looks up seven children in a fixed order: iv_img, card_view, btn_action, tv_card_title,
     * tv_subtitle, stub_view, included_layout. Each step writes its ID into id before searching,
     * so a null result falls through to the throw with id naming that view. For example, if iv_img
     * and card_view are found but btn_action is not, the message names btn_action. The root is
     * cast to ConstraintLayout only after all seven lookups succeed.
     */
    public static CardButtonBinding bind(View rootView) {
        int id;
        id = R.id.iv_img;
        AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = R.id.card_view;
            CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardView != null) {
                id = R.id.btn_action;
                MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                if (actionButton != null) {
                    id = R.id.tv_card_title;
                    AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (titleView != null) {
                        id = R.id.tv_subtitle;
                        AppCompatTextView subtitleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                        if (subtitleView != null) {
                            id = R.id.stub_view;
                            // The ViewStub is stored as found; bind does not inflate it.
                            ViewStub stubView = (ViewStub) ViewBindings.findChildViewById(rootView, id);
                            if (stubView != null) {
                                id = R.id.included_layout;
                                View overlayView = ViewBindings.findChildViewById(rootView, id);
                                if (overlayView != null) {
                                    PlayerToolbarBinding overlay = PlayerToolbarBinding.bind(overlayView);
                                    return new CardButtonBinding(
                                            (ConstraintLayout) rootView, imageView, cardView,
                                            actionButton, titleView, subtitleView, stubView, overlay
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing ID into its full resource name, so the message reads
        // like "Missing required view with ID: <package>:id/btn_action".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static CardButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CardButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params. Attaching is done by the
        // addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.ym_card_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a view is missing the root is already in parent when
        // the exception is thrown.
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
