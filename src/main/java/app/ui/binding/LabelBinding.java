/*
 * Wraps a layout whose root is itself a single text view. No children are searched, and the same
 * view fills both the root and labelText.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/** View Binding 封裝類型。 */
public final class LabelBinding implements ViewBinding {
    private final AppCompatTextView rootText;
    public final AppCompatTextView labelText;

    private LabelBinding(AppCompatTextView rootText, AppCompatTextView labelText) {
        this.rootText = rootText;
        this.labelText = labelText;
    }

    public static LabelBinding bind(View rootView) {
        // A null rootView is rejected up front with the message rootView. A non-null view that is
        // not an AppCompatTextView fails at the cast below.
        if (rootView == null) throw new NullPointerException("rootView");
        AppCompatTextView label = (AppCompatTextView) rootView;
        return new LabelBinding(label, label);
    }

    public static LabelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.label, parent, false);
        if (attachToParent) parent.addView(rootView);
        return bind(rootView);
    }

    @Override
    public AppCompatTextView getRoot() {
        return rootText;
    }
}
