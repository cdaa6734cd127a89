/*
 * Binds the list_item layout, a ConstraintLayout holding a title text and two icon images. inflate
 * builds the view and passes it to bind, which finds the three children in order. The instance is
 * built only when all three are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View Binding 封裝類型。 */
public final class ListItemBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;
    public final AppCompatImageView leftIcon;
    public final AppCompatTextView titleText;
    public final AppCompatImageView rightIcon;

    /**
     * Arguments arrive title first, then the left and right icon. The two image parameters share a
     * type, so swapping them in bind would compile and silently cross the icons.
     */
    private ListItemBinding(ConstraintLayout rootLayout, AppCompatTextView titleText, AppCompatImageView leftIcon, AppCompatImageView rightIcon) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
    }

    /**
     * Fails with NullPointerException naming the first ID not found, for example rightIcon when
     * labelTitle and leftIcon exist. A root that is not a ConstraintLayout fails only after all
     * three are found.
     */
    public static ListItemBinding bind(View rootView) {
        int viewId = R.id.labelTitle;
        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, viewId);
        if (titleText != null) {
            viewId = R.id.leftIcon;
            AppCompatImageView leftIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
            if (leftIcon != null) {
                viewId = R.id.rightIcon;
                AppCompatImageView rightIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, viewId);
                if (rightIcon != null) {
                    return new ListItemBinding((ConstraintLayout) rootView, titleText, leftIcon, rightIcon);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.list_item, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
