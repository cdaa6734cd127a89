/*
 * Binds a RelativeLayout root to a RecyclerView and three text views. Only bind is offered, so it
 * is applied to a view created elsewhere. It checks tvAbout, rvCategory, tvCategory and tvLogin in
 * that order and throws at the first one not found; otherwise it returns a binding that holds all
 * four.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerPanelBinding2 implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatTextView tvAbout;

    @NonNull
    public final RecyclerView rvCategory;

    @NonNull
    public final AppCompatTextView tvCategory;

    @NonNull
    public final AppCompatTextView tvLogin;

    /**
     * Private; only bind calls it, with all four views already checked.
     */
    private RecyclerPanelBinding2(@NonNull RelativeLayout rootView,
                                  @NonNull AppCompatTextView tvAbout,
                                  @NonNull RecyclerView rvCategory,
                                  @NonNull AppCompatTextView tvCategory,
                                  @NonNull AppCompatTextView tvLogin) {
        this.rootView = rootView;
        this.tvAbout = tvAbout;
        this.rvCategory = rvCategory;
        this.tvCategory = tvCategory;
        this.tvLogin = tvLogin;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerPanelBinding2 bind(@NonNull View rootView) {
        // Each step reassigns id and throws at once on null, giving the same first-missing-view
        // message as the labeled-block style.
        int id = R.id.tvAbout;
        AppCompatTextView tvAbout = ViewBindings.findChildViewById(rootView, id);
        if (tvAbout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)
            ));
        }

        id = R.id.rvCategory;
        RecyclerView rvCategory = ViewBindings.findChildViewById(rootView, id);
        // Example: if tvAbout exists but rvCategory does not, this throw fires, and tvCategory and
        // tvLogin are never searched.
        if (rvCategory == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)
            ));
        }

        id = R.id.tvCategory;
        AppCompatTextView tvCategory = ViewBindings.findChildViewById(rootView, id);
        if (tvCategory == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)
            ));
        }

        // tvLogin is the last check; once it passes, every field of the binding is non-null.
        id = R.id.tvLogin;
        AppCompatTextView tvLogin = ViewBindings.findChildViewById(rootView, id);
        if (tvLogin == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)
            ));
        }

        // The RelativeLayout cast runs only after all four lookups succeed.
        return new RecyclerPanelBinding2((RelativeLayout) rootView, tvAbout, rvCategory,
                tvCategory, tvLogin);
    }

}
