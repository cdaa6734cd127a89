/*
 * Binds a settings row: a divider, a switch, and two LinearLayout rows, each row holding an icon
 * and two texts. Only bind is offered, so the row must already be inflated. bind looks up the ten
 * children in a fixed order, throws naming the first ID not found, and otherwise builds the
 * binding with the root passed both as root and as contentLayout.
 */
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

public final class SettingsRowBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final View divider;

    /**
     * Typed as SwitchCompat, so a view with this ID of another class fails with ClassCastException
     * during bind rather than being reported as missing.
     */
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
     * Always the same object as root, because bind passes rootView for both; changing one through
     * either field changes the other.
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
        int id;
        // id names the lookup in progress, so it still holds the first missing ID after a break.
        missingId: {
            // SwitchPanelBinding binds the same IDs, R.id.divider_0631 and R.id.switch_control
            // through R.id.hint_text_063b, under other field names. Changing which view carries one
            // of them affects both bindings.
            id = R.id.divider_0631;
            View divider = ViewBindings.findChildViewById(rootView, R.id.divider_0631);
            if (divider == null) {
                break missingId;
            }

            id = R.id.switch_control;
            SwitchCompat switchControl = ViewBindings.findChildViewById(rootView, R.id.switch_control);
            if (switchControl == null) {
                break missingId;
            }

            id = R.id.left_row;
            // leftRow and rightRow are typed as LinearLayout, so the layout must use that class,
            // or a subclass, for both row containers.
            LinearLayout leftRow = ViewBindings.findChildViewById(rootView, R.id.left_row);
            if (leftRow == null) {
                break missingId;
            }

            id = R.id.icon_0635;
            // The icon, title and subtitle lookups after leftRow mirror the trailing icon, value
            // and hint lookups after rightRow. If both icon_0635 and trailing_icon_0639 are
            // missing, icon_0635 is reported because it comes first.
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon_0635);
            if (icon == null) {
                break missingId;
            }

            id = R.id.title_text_0636;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text_0636);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitle_text_0637;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitle_text_0637);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.right_row;
            LinearLayout rightRow = ViewBindings.findChildViewById(rootView, R.id.right_row);
            if (rightRow == null) {
                break missingId;
            }

            id = R.id.trailing_icon_0639;
            AppCompatImageView trailingIcon = ViewBindings.findChildViewById(rootView, R.id.trailing_icon_0639);
            if (trailingIcon == null) {
                break missingId;
            }

            id = R.id.value_text_063a;
            AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, R.id.value_text_063a);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.hint_text_063b;
            AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, R.id.hint_text_063b);
            if (hintText == null) {
                break missingId;
            }

            // rootView is cast twice, once for root and once for contentLayout. Both casts give
            // the same object, and a non-ConstraintLayout root fails at the first one.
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

        // Reached only through a break. The exception carries the full resource name of the first
        // absent view.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
