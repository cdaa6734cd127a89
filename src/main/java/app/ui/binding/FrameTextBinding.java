/*
 * Binds a FrameLayout root with one required text child, tvCategory; inflate creates the layout
 * and bind checks it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameTextBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Same object as rootView, exposed publicly while rootView stays private behind getRoot.
     */
    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final AppCompatTextView tvCategory;

    private FrameTextBinding(@NonNull FrameLayout rootView,
                             @NonNull FrameLayout frameLayout,
                             @NonNull AppCompatTextView tvCategory) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.tvCategory = tvCategory;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameTextBinding bind(@NonNull View rootView) {
        // Cast first, so a root of the wrong class throws ClassCastException even if tvCategory is
        // present.
        FrameLayout frameLayout = (FrameLayout) rootView;

        int id = R.id.tvCategory;
        AppCompatTextView tvCategory = ViewBindings.findChildViewById(rootView, id);
        // With only one child, a direct null check replaces the labeled-block pattern; the message
        // names tvCategory's resource.
        if (tvCategory == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)
            ));
        }

        return new FrameTextBinding(frameLayout, frameLayout, tvCategory);
    }

    @NonNull
    public static FrameTextBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params; when attachToParent is true it must be non-null
        // for addView.
        View root = inflater.inflate(R.layout.card_list_recyclerview_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
