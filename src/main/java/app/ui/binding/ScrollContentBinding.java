/*
 * Binds a ConstraintLayout root that contains a NestedScrollView, an inner ConstraintLayout, three
 * images, two text views and two MaterialButtons. inflate builds scroll_content and passes the
 * root to bind, which resolves nine children in a fixed order and throws on the first one absent.
 * The scrolling view is a child, not the root. getRoot therefore returns the outer
 * ConstraintLayout, and scrollView is a separate field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScrollContentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView image;

    /**
     * An inner ConstraintLayout found by id. It is a different view from the root returned by
     * getRoot, although both share a type.
     */
    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final AppCompatImageView logo;

    @NonNull
    public final AppCompatImageView banner;

    @NonNull
    public final AppCompatTextView heading;

    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final MaterialButton secondaryButton;

    @NonNull
    public final AppCompatTextView footer;

    /**
     * Found last in bind. Each lookup searches the whole tree under the root, so the lookup order
     * does not depend on where this view sits in the layout.
     */
    @NonNull
    public final NestedScrollView scrollView;

    private ScrollContentBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView image, @NonNull ConstraintLayout content,
            @NonNull AppCompatImageView logo, @NonNull AppCompatImageView banner,
            @NonNull AppCompatTextView heading, @NonNull MaterialButton primaryButton,
            @NonNull MaterialButton secondaryButton, @NonNull AppCompatTextView footer,
            @NonNull NestedScrollView scrollView) {
        this.rootView = rootView;
        this.image = image;
        this.content = content;
        this.logo = logo;
        this.banner = banner;
        this.heading = heading;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.footer = footer;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent; the caller attaches getRoot later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With a non-null parent, passing false still lets the inflater build the root's layout
        // params for that parent without adding it.
        View root = inflater.inflate(R.layout.scroll_content, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollContentBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.image_01ad;
            // If rootView is not a ViewGroup, findChildViewById returns null, so this first lookup
            // breaks and the message names R.id.image_01ad.
            AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.content_01ae;
            // Views inside content can also be found by the later lookups, because the search
            // descends into every child subtree of the root.
            ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.logo;
            AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.banner;
            AppCompatImageView banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.heading;
            AppCompatTextView heading = ViewBindings.findChildViewById(rootView, id);
            if (heading == null) {
                break missingId;
            }

            id = R.id.primary_button_01bc;
            MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.secondary_button_01bd;
            MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = R.id.footer_01be;
            AppCompatTextView footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.scroll_view_06f6;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // All nine children were found; the root cast to ConstraintLayout is the last thing
            // that can fail.
            return new ScrollContentBinding((ConstraintLayout) rootView, image, content, logo, banner, heading, primaryButton, secondaryButton, footer, scrollView);
        }
        // For instance, if every view but the footer exists, id is R.id.footer_01be when control
        // reaches here, and scrollView is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
