/*
 * Gives typed access to a card layout that has text views, images and a progress bar under a
 * ConstraintLayout root. inflate builds the card_progress layout and hands the new root to bind.
 * bind resolves eight children by id in a fixed order and keeps them in public final fields.
 * getRoot returns that root so it can be placed on screen.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardProgressBinding implements ViewBinding {
    public final CardView card;

    public final AppCompatTextView title;

    public final AppCompatImageView icon;

    public final AppCompatTextView subtitle;

    public final AppCompatImageView badge;

    public final ProgressBar progress;

    public final AppCompatTextView label;

    public final AppCompatImageView thumbnail;

    private final ConstraintLayout root;

    private CardProgressBinding(ConstraintLayout root, CardView card, AppCompatTextView title,
            AppCompatImageView icon, AppCompatTextView subtitle, AppCompatImageView badge,
            ProgressBar progress, AppCompatTextView label, AppCompatImageView thumbnail) {
        this.root = root;
        this.card = card;
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
        this.badge = badge;
        this.progress = progress;
        this.label = label;
        this.thumbnail = thumbnail;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CardProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving parent but passing false lets the inflater build layout params that fit the
        // parent without attaching the view. The inflated root itself is returned rather than
        // parent, so bind always searches the card layout.
        View root = inflater.inflate(R.layout.card_progress, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null, because addView is called on
            // it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardProgressBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            // Lookups run in this order: card, title, icon, subtitle, badge, progress, label,
            // thumbnail. Suppose card and title are found but icon is not. The break then leaves
            // id at R.id.icon_024b, the message names that resource, and the later views are never
            // searched.
            id = R.id.card_0245;
            CardView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = R.id.title_0248;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.icon_024b;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.subtitle_024c;
            AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.badge;
            AppCompatImageView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = R.id.progress_024e;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.label_024f;
            AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.thumbnail_0250;
            AppCompatImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            // All eight children were found by this point. The cast of the root to
            // ConstraintLayout is the last check and throws ClassCastException for any other root
            // type.
            return new CardProgressBinding((ConstraintLayout) rootView, card, title, icon, subtitle,
                    badge, progress, label, thumbnail);
        }
        // id still holds the last id tried, which is the one whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
