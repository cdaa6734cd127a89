/*
 * Gives typed access to an item layout under a ConstraintLayout root that holds a LinearLayout, an
 * inner ConstraintLayout, text views, an image and a StrikeTextView. inflate builds
 * binding_strike_text_item and passes the new root to bind, which resolves eight children in a
 * fixed order. All fields are final and set once in the private constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welsavo.widget.StrikeTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StrikeTextItemBinding implements ViewBinding {
    /**
     * A LinearLayout child, distinct from the ConstraintLayout root returned by getRoot.
     */
    public final LinearLayout container;

    public final AppCompatTextView title;

    /**
     * A second ConstraintLayout inside the root. The lookups in bind still search from the root,
     * so views inside row are found the same way.
     */
    public final ConstraintLayout row;

    public final AppCompatTextView subtitle;

    public final StrikeTextView strikeText;

    public final AppCompatTextView label;

    public final AppCompatImageView icon;

    public final AppCompatTextView value;

    private final ConstraintLayout root;

    private StrikeTextItemBinding(ConstraintLayout root, LinearLayout container,
            AppCompatTextView title, ConstraintLayout row, AppCompatTextView subtitle,
            StrikeTextView strikeText, AppCompatTextView label, AppCompatImageView icon,
            AppCompatTextView value) {
        this.root = root;
        this.container = container;
        this.title = title;
        this.row = row;
        this.subtitle = subtitle;
        this.strikeText = strikeText;
        this.label = label;
        this.icon = icon;
        this.value = value;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static StrikeTextItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent: the item is inflated detached and gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StrikeTextItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // This returns the inflated root, not parent, because attaching is left to the explicit
        // addView below.
        View root = inflater.inflate(R.layout.binding_strike_text_item, parent, false);
        if (attachToParent) {
            // parent must be non-null on this path.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StrikeTextItemBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.container_0420;
            // If rootView is not a ViewGroup, this first lookup returns null and the error names
            // R.id.container_0420.
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.title_0421;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.row;
            ConstraintLayout row = ViewBindings.findChildViewById(rootView, id);
            if (row == null) {
                break missingId;
            }

            id = R.id.subtitle_0425;
            AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.strike_text;
            // The result is assigned to StrikeTextView, so a view of another type at this id
            // throws ClassCastException instead of breaking out.
            StrikeTextView strikeText = ViewBindings.findChildViewById(rootView, id);
            if (strikeText == null) {
                break missingId;
            }

            id = R.id.label_0427;
            AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.icon_0428;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.value;
            AppCompatTextView value = ViewBindings.findChildViewById(rootView, id);
            if (value == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeed; the root cast is the final check.
            return new StrikeTextItemBinding((ConstraintLayout) rootView, container, title, row, subtitle, strikeText, label, icon, value);
        }
        // For example, with strikeText missing, id is R.id.strike_text here, and label, icon and
        // value were never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
