/*
 * Binds the badge layout's divider, icon and label to typed fields. inflate builds the layout and
 * passes its root to bind. bind looks up the three children in order and returns a binding only
 * when all exist; otherwise it throws, naming the first ID not found. There is no one-argument
 * inflate, so callers always supply a parent and say whether to attach.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BadgeBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AppCompatTextView label;

    private BadgeBinding(
            @NonNull ConstraintLayout root,
            @NonNull View divider,
            @NonNull AppCompatImageView icon,
            @NonNull AppCompatTextView label) {
        this.root = root;
        this.divider = divider;
        this.icon = icon;
        this.label = label;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static BadgeBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the badge root itself comes back. With attachToParent true, a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.badge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BadgeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // divider is typed only as View, so any view class carrying this ID passes the lookup.
            id = R.id.divider_02e9;
            View divider = ViewBindings.findChildViewById(rootView, R.id.divider_02e9);
            if (divider == null) {
                break missingId;
            }

            id = R.id.icon_02eb;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon_02eb);
            if (icon == null) {
                break missingId;
            }

            id = R.id.label_02ec;
            AppCompatTextView label = ViewBindings.findChildViewById(rootView, R.id.label_02ec);
            // If divider and icon are found but label is missing, id is label_02ec here, and that
            // is the name the exception reports.
            if (label == null) {
                break missingId;
            }

            // The ConstraintLayout cast happens last, so a wrongly typed root is reported only
            // after all three children were found.
            return new BadgeBinding(
                    (ConstraintLayout) rootView,
                    divider,
                    icon,
                    label
            );
        }

        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
