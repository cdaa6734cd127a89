/*
 * Binds a ConstraintLayout root to an image view, ivCategory, and two text views, tvCategory and
 * tvCategory2. bind resolves them in that order inside a labeled block and either returns a
 * complete binding or throws naming the id it could not find. inflate creates the layout and runs
 * the same check.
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

public final class ImageTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivCategory;

    @NonNull
    public final AppCompatTextView tvCategory;

    @NonNull
    public final AppCompatTextView tvCategory2;

    /**
     * Private, so every instance comes from bind with all three children already found.
     */
    private ImageTextBinding(@NonNull ConstraintLayout rootView,
                             @NonNull AppCompatImageView ivCategory,
                             @NonNull AppCompatTextView tvCategory,
                             @NonNull AppCompatTextView tvCategory2) {
        this.rootView = rootView;
        this.ivCategory = ivCategory;
        this.tvCategory = tvCategory;
        this.tvCategory2 = tvCategory2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageTextBinding bind(@NonNull View rootView) {
        // Declared outside the block so the throw after it can still read the id of the lookup
        // that failed.
        int id;
        missingId: {
            id = R.id.ivCategory;
            AppCompatImageView ivCategory = ViewBindings.findChildViewById(rootView, id);
            if (ivCategory != null) {
                id = R.id.tvCategory;
                AppCompatTextView tvCategory = ViewBindings.findChildViewById(rootView, id);
                if (tvCategory != null) {
                    id = R.id.tvCategory2;
                    AppCompatTextView tvCategory2 = ViewBindings.findChildViewById(rootView, id);
                    // Example: if ivCategory and tvCategory are found but tvCategory2 is not,
                    // control reaches the break with id equal to R.id.tvCategory2.
                    if (tvCategory2 != null) {
                        return new ImageTextBinding((ConstraintLayout) rootView, ivCategory,
                                tvCategory, tvCategory2);
                    }
                }
            }
            break missingId;
        }
        // getResourceName converts that id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ImageTextBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root parent-suited layout params
        // without attaching it. The branch below attaches it when requested.
        View root = inflater.inflate(R.layout.card_list_recyclerview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
