package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds an already inflated settings row. There is no inflate method, so the caller supplies a
 * view whose root is a ConstraintLayout holding all ten required children.
 */
public final class SettingsRowBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final View divider;

    @NonNull
    public final SwitchCompat switchControl;

    @NonNull
    public final LinearLayout leftRow;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final LinearLayout rightRow;

    @NonNull
    public final AppCompatImageView trailingIcon;

    @NonNull
    public final AppCompatTextView valueText;

    @NonNull
    public final AppCompatTextView hintText;

    /**
     * Refers to the same object as the root, not to a separate child view.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    private SettingsRowBinding(
            @NonNull ConstraintLayout root,
            @NonNull View divider,
            @NonNull SwitchCompat switchControl,
            @NonNull LinearLayout leftRow,
            @NonNull AppCompatImageView icon,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView subtitleText,
            @NonNull LinearLayout rightRow,
            @NonNull AppCompatImageView trailingIcon,
            @NonNull AppCompatTextView valueText,
            @NonNull AppCompatTextView hintText,
            @NonNull ConstraintLayout contentLayout) {
        this.root = root;
        this.divider = divider;
        this.switchControl = switchControl;
        this.leftRow = leftRow;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.rightRow = rightRow;
        this.trailingIcon = trailingIcon;
        this.valueText = valueText;
        this.hintText = hintText;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SettingsRowBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up, so the exception names the first view that is missing.
        int id;
        // Lookups run in a fixed order. The first null ends the block, and the remaining IDs are
        // not checked.
        missingId: {
            // SwitchPanelBinding binds the same IDs, 2131363377 and 2131363379 through 2131363387,
            // under other field names. Changing which view carries one of them affects both
            // bindings.
            id = 2131363377;
            View divider = ViewBindings.findChildViewById(rootView, 2131363377);
            if (divider == null) {
                break missingId;
            }

            id = 2131363379;
            SwitchCompat switchControl = ViewBindings.findChildViewById(rootView, 2131363379);
            if (switchControl == null) {
                break missingId;
            }

            id = 2131363380;
            LinearLayout leftRow = ViewBindings.findChildViewById(rootView, 2131363380);
            if (leftRow == null) {
                break missingId;
            }

            id = 2131363381;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, 2131363381);
            if (icon == null) {
                break missingId;
            }

            id = 2131363382;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, 2131363382);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363383;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, 2131363383);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131363384;
            LinearLayout rightRow = ViewBindings.findChildViewById(rootView, 2131363384);
            if (rightRow == null) {
                break missingId;
            }

            id = 2131363385;
            AppCompatImageView trailingIcon = ViewBindings.findChildViewById(rootView, 2131363385);
            if (trailingIcon == null) {
                break missingId;
            }

            id = 2131363386;
            AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, 2131363386);
            if (valueText == null) {
                break missingId;
            }

            id = 2131363387;
            AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, 2131363387);
            if (hintText == null) {
                break missingId;
            }

            // rootView is passed twice, as the root and as contentLayout. Both casts fail together
            // if the root is not a ConstraintLayout.
            return new SettingsRowBinding(
                    (ConstraintLayout) rootView,
                    divider,
                    switchControl,
                    leftRow,
                    icon,
                    titleText,
                    subtitleText,
                    rightRow,
                    trailingIcon,
                    valueText,
                    hintText,
                    (ConstraintLayout) rootView
            );
        }

        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
