/*
 * Wraps an existing ConstraintLayout row that holds two image views and a text view. There is no
 * inflate, so callers must supply a view that already exists. bind looks up the three children in
 * order and throws, naming the first ID it cannot find.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View Binding 封裝類型。 */
public final class ControlRowBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;
    public final AppCompatImageView leadingIcon;
    public final AppCompatImageView trailingIcon;
    public final AppCompatTextView captionText;

    private ControlRowBinding(ConstraintLayout rootLayout, AppCompatImageView leadingIcon, AppCompatImageView trailingIcon, AppCompatTextView captionText) {
        this.rootLayout = rootLayout;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.captionText = captionText;
    }

    /**
     * Each cast assumes the found view has the stated type. A view of another class under the same
     * ID raises ClassCastException, not the missing-view exception.
     */
    public static ControlRowBinding bind(View rootView) {
        int viewId = R.id.actionTwo;
        AppCompatImageView leadingIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (leadingIcon != null) {
            viewId = R.id.trailingIcon;
            AppCompatImageView trailingIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
            if (trailingIcon != null) {
                viewId = R.id.liveText;
                AppCompatTextView captionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, viewId);
                if (captionText != null) {
                    return new ControlRowBinding((ConstraintLayout) rootView, leadingIcon, trailingIcon, captionText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
