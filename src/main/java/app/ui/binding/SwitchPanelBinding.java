/*
 * Binds a switch panel with a divider, an icon, a switch and two LinearLayout rows, each holding
 * an icon and two texts. Only bind is offered, so the view must already be inflated. bind looks up
 * the eleven children in a fixed order and throws at the first missing ID. On success, the root is
 * passed both as root and as contentLayout.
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
     * Always the same object as root, since bind passes rootView for both.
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
        int id;
        // id holds the current lookup's ID so the exception below names the first one absent.
        missingId: {
            // SettingsRowBinding shares R.id.divider_0631 and R.id.switch_control through
            // R.id.hint_text_063b, bound there under other names. firstRow here is leftRow there, and
            // secondIcon is trailingIcon.
            // Only R.id.icon_0632, bound as icon, is looked up here alone.
            id = R.id.divider_0631;
            View divider = ViewBindings.findChildViewById(rootView, R.id.divider_0631);
            if (divider == null) {
                break missingId;
            }

            id = R.id.icon_0632;
            // Because icon_0632 is checked between the divider and the switch, a root missing both
            // icon_0632 and switch_control is reported here as icon_0632, while SettingsRowBinding
            // reports switch_control for the same root. A root that lacks only icon_0632 binds as
            // SettingsRowBinding but fails here.
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon_0632);
            if (icon == null) {
                break missingId;
            }

            id = R.id.switch_control;
            // A view with this ID that is not a SwitchCompat fails with ClassCastException on this
            // assignment, not as a missing view.
            SwitchCompat switchControl = ViewBindings.findChildViewById(rootView, R.id.switch_control);
            if (switchControl == null) {
                break missingId;
            }

            id = R.id.left_row;
            LinearLayout firstRow = ViewBindings.findChildViewById(rootView, R.id.left_row);
            if (firstRow == null) {
                break missingId;
            }

            id = R.id.icon_0635;
            AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, R.id.icon_0635);
            if (firstIcon == null) {
                break missingId;
            }

            id = R.id.title_text_0636;
            AppCompatTextView firstTitle = ViewBindings.findChildViewById(rootView, R.id.title_text_0636);
            if (firstTitle == null) {
                break missingId;
            }

            id = R.id.subtitle_text_0637;
            AppCompatTextView firstSubtitle = ViewBindings.findChildViewById(rootView, R.id.subtitle_text_0637);
            if (firstSubtitle == null) {
                break missingId;
            }

            id = R.id.right_row;
            LinearLayout secondRow = ViewBindings.findChildViewById(rootView, R.id.right_row);
            if (secondRow == null) {
                break missingId;
            }

            id = R.id.trailing_icon_0639;
            AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, R.id.trailing_icon_0639);
            if (secondIcon == null) {
                break missingId;
            }

            id = R.id.value_text_063a;
            // secondTitle and secondSubtitle are read from value_text_063a and hint_text_063b, the
            // IDs SettingsRowBinding exposes as valueText and hintText. Text set through one
            // binding is visible through the other when both wrap the same root.
            AppCompatTextView secondTitle = ViewBindings.findChildViewById(rootView, R.id.value_text_063a);
            if (secondTitle == null) {
                break missingId;
            }

            id = R.id.hint_text_063b;
            AppCompatTextView secondSubtitle = ViewBindings.findChildViewById(rootView, R.id.hint_text_063b);
            if (secondSubtitle == null) {
                break missingId;
            }

            // The constructor arguments follow the lookup order. The three icon fields share a
            // type, as do the four text fields, so a swapped argument would still compile.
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

        // Reached only through a break. getResourceName gives the full name of the first missing
        // view for the message.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
