/*
 * Gives typed access to a LinearLayout-rooted layout that embeds two included sub-layouts
 * alongside three text views and three image views. inflate builds linear_stats and passes its
 * root to bind. bind finds the view at each include id and hands it to IncludedCardBinding.bind or
 * ControlRowBinding.bind, keeping the nested bindings. It then resolves the plain views in order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LinearStatsBinding implements ViewBinding {
    /**
     * Holds the binding built from the view found at R.id.include, not a view itself.
     */
    public final IncludedCardBinding firstInclude;

    public final ControlRowBinding secondInclude;

    public final AppCompatTextView title;

    public final AppCompatTextView subtitle;

    public final AppCompatTextView caption;

    public final AppCompatImageView iconFirst;

    public final AppCompatImageView iconSecond;

    public final AppCompatImageView iconThird;

    private final LinearLayout root;

    private LinearStatsBinding(LinearLayout root, IncludedCardBinding firstInclude,
            ControlRowBinding secondInclude, AppCompatTextView title, AppCompatTextView subtitle,
            AppCompatTextView caption, AppCompatImageView iconFirst, AppCompatImageView iconSecond,
            AppCompatImageView iconThird) {
        this.root = root;
        this.firstInclude = firstInclude;
        this.secondInclude = secondInclude;
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LinearStatsBinding inflate(@NonNull LayoutInflater inflater) {
        // This convenience form has no parent, so the root is inflated detached and without parent
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinearStatsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.linear_stats, parent, false);
        // parent may be null only when attachToParent is false, because addView is called on it
        // here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinearStatsBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.include;
            // The view found here is treated as the root of the first included layout and is
            // passed whole to IncludedCardBinding.bind.
            View include = ViewBindings.findChildViewById(rootView, id);
            if (include == null) {
                break missingId;
            }
            // The nested bind runs before the later lookups. If it throws, that exception leaves
            // this method and the remaining views are not checked.
            IncludedCardBinding firstInclude = IncludedCardBinding.bind(include);

            id = R.id.include2;
            View include2 = ViewBindings.findChildViewById(rootView, id);
            if (include2 == null) {
                break missingId;
            }
            // The second include follows the same pattern. If title is then missing, id holds
            // R.id.title_02d2 and the message names it, even though both nested bindings were
            // already built; they are dropped.
            ControlRowBinding secondInclude = ControlRowBinding.bind(include2);

            id = R.id.title_02d2;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.subtitle_02d3;
            AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.caption_02d4;
            AppCompatTextView caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            id = R.id.icon_first;
            AppCompatImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
            if (iconFirst == null) {
                break missingId;
            }

            id = R.id.icon_second;
            AppCompatImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
            if (iconSecond == null) {
                break missingId;
            }

            id = R.id.icon_third;
            AppCompatImageView iconThird = ViewBindings.findChildViewById(rootView, id);
            if (iconThird == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast. A ConstraintLayout or any other type
            // throws ClassCastException here.
            return new LinearStatsBinding((LinearLayout) rootView, firstInclude, secondInclude,
                    title, subtitle, caption, iconFirst, iconSecond, iconThird);
        }
        // This point is reached only by a break. For example, with every view present except
        // iconThird, id is R.id.icon_third here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
