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
 * Binds an existing view tree. There is no inflate method, so the caller owns inflation and
 * attachment. All eleven child views must be present.
 */
public final class SwitchPanelBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final SwitchCompat switchControl;

    @NonNull
    public final LinearLayout firstRow;

    @NonNull
    public final AppCompatImageView firstIcon;

    @NonNull
    public final AppCompatTextView firstTitle;

    @NonNull
    public final AppCompatTextView firstSubtitle;

    @NonNull
    public final LinearLayout secondRow;

    @NonNull
    public final AppCompatImageView secondIcon;

    @NonNull
    public final AppCompatTextView secondTitle;

    @NonNull
    public final AppCompatTextView secondSubtitle;

    /**
     * Same object as the root, not a separate child.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    private SwitchPanelBinding(
            @NonNull ConstraintLayout root,
            @NonNull View divider,
            @NonNull AppCompatImageView icon,
            @NonNull SwitchCompat switchControl,
            @NonNull LinearLayout firstRow,
            @NonNull AppCompatImageView firstIcon,
            @NonNull AppCompatTextView firstTitle,
            @NonNull AppCompatTextView firstSubtitle,
            @NonNull LinearLayout secondRow,
            @NonNull AppCompatImageView secondIcon,
            @NonNull AppCompatTextView secondTitle,
            @NonNull AppCompatTextView secondSubtitle,
            @NonNull ConstraintLayout contentLayout) {
        this.root = root;
        this.divider = divider;
        this.icon = icon;
        this.switchControl = switchControl;
        this.firstRow = firstRow;
        this.firstIcon = firstIcon;
        this.firstTitle = firstTitle;
        this.firstSubtitle = firstSubtitle;
        this.secondRow = secondRow;
        this.secondIcon = secondIcon;
        this.secondTitle = secondTitle;
        this.secondSubtitle = secondSubtitle;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SwitchPanelBinding bind(@NonNull View rootView) {
        // id tracks the current lookup so the exception identifies the first view that is missing.
        int id;
        missingId: {
            // SettingsRowBinding shares 2131363377 and 2131363379 through 2131363387, bound there
            // under other names. firstRow here is leftRow there, and secondIcon is trailingIcon.
            // Only 2131363378, bound as icon, is looked up here alone.
            id = 2131363377;
            View divider = ViewBindings.findChildViewById(rootView, 2131363377);
            if (divider == null) {
                break missingId;
            }

            id = 2131363378;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, 2131363378);
            if (icon == null) {
                break missingId;
            }

            id = 2131363379;
            SwitchCompat switchControl = ViewBindings.findChildViewById(rootView, 2131363379);
            if (switchControl == null) {
                break missingId;
            }

            id = 2131363380;
            LinearLayout firstRow = ViewBindings.findChildViewById(rootView, 2131363380);
            if (firstRow == null) {
                break missingId;
            }

            id = 2131363381;
            AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, 2131363381);
            if (firstIcon == null) {
                break missingId;
            }

            id = 2131363382;
            AppCompatTextView firstTitle = ViewBindings.findChildViewById(rootView, 2131363382);
            if (firstTitle == null) {
                break missingId;
            }

            id = 2131363383;
            AppCompatTextView firstSubtitle = ViewBindings.findChildViewById(rootView, 2131363383);
            if (firstSubtitle == null) {
                break missingId;
            }

            id = 2131363384;
            LinearLayout secondRow = ViewBindings.findChildViewById(rootView, 2131363384);
            if (secondRow == null) {
                break missingId;
            }

            id = 2131363385;
            AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, 2131363385);
            if (secondIcon == null) {
                break missingId;
            }

            id = 2131363386;
            AppCompatTextView secondTitle = ViewBindings.findChildViewById(rootView, 2131363386);
            if (secondTitle == null) {
                break missingId;
            }

            id = 2131363387;
            AppCompatTextView secondSubtitle = ViewBindings.findChildViewById(rootView, 2131363387);
            if (secondSubtitle == null) {
                break missingId;
            }

            // rootView fills both root and contentLayout. Both casts fail if the root is not a
            // ConstraintLayout.
            return new SwitchPanelBinding(
                    (ConstraintLayout) rootView,
                    divider,
                    icon,
                    switchControl,
                    firstRow,
                    firstIcon,
                    firstTitle,
                    firstSubtitle,
                    secondRow,
                    secondIcon,
                    secondTitle,
                    secondSubtitle,
                    (ConstraintLayout) rootView
            );
        }

        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
