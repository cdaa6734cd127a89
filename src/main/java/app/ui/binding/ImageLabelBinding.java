/*
 * Binds a RelativeLayout root to its image child tvSignInType and its text child tvSignInTypeName.
 * bind checks the two children in that order and throws on the first one not found. inflate
 * creates the layout, optionally attaches it, and then delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageLabelBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as AppCompatImageView; bind's assignment throws ClassCastException if the layout uses
     * this id for another view class.
     */
    @NonNull
    public final AppCompatImageView tvSignInType;

    @NonNull
    public final AppCompatTextView tvSignInTypeName;

    private ImageLabelBinding(@NonNull RelativeLayout rootView,
                              @NonNull AppCompatImageView tvSignInType,
                              @NonNull AppCompatTextView tvSignInTypeName) {
        this.rootView = rootView;
        this.tvSignInType = tvSignInType;
        this.tvSignInTypeName = tvSignInTypeName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageLabelBinding bind(@NonNull View rootView) {
        // Reusing id for both lookups ties each throw message to the id that was just searched.
        int id = R.id.tvSignInType;
        AppCompatImageView tvSignInType = ViewBindings.findChildViewById(rootView, id);
        if (tvSignInType == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)
            ));
        }

        id = R.id.tvSignInTypeName;
        AppCompatTextView tvSignInTypeName = ViewBindings.findChildViewById(rootView, id);
        if (tvSignInTypeName == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)
            ));
        }

        // The RelativeLayout cast happens after both lookups, so missing-view errors take
        // precedence over a wrong root class.
        return new ImageLabelBinding((RelativeLayout) rootView, tvSignInType, tvSignInTypeName);
    }

    @NonNull
    public static ImageLabelBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the new root, which is added by hand
        // below. Passing attachToParent true with a null parent fails in addView.
        View root = inflater.inflate(R.layout.business_sign_in_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
