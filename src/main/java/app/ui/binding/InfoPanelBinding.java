/*
 * Binds a ConstraintLayout root to five required children: four text views and one image view.
 * Only bind is offered, so callers supply a view that is already inflated. bind either returns a
 * binding holding all five or throws naming the first id with no view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InfoPanelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvBasketprice;

    @NonNull
    public final AppCompatTextView tvBasketprice2;

    /**
     * Typed as AppCompatImageView; a view of another class under this id makes the assignment in
     * bind throw ClassCastException.
     */
    @NonNull
    public final AppCompatImageView tvFastConfirm;

    @NonNull
    public final AppCompatTextView tvNoProductsWarn;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Called only from bind, which passes non-null views found under rootView.
     */
    private InfoPanelBinding(@NonNull ConstraintLayout rootView,
                             @NonNull AppCompatTextView tvBasketprice,
                             @NonNull AppCompatTextView tvBasketprice2,
                             @NonNull AppCompatImageView tvFastConfirm,
                             @NonNull AppCompatTextView tvNoProductsWarn,
                             @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.tvBasketprice = tvBasketprice;
        this.tvBasketprice2 = tvBasketprice2;
        this.tvFastConfirm = tvFastConfirm;
        this.tvNoProductsWarn = tvNoProductsWarn;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoPanelBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; after the labeled block exits, it is the id
        // whose view was not found.
        int id;
        missingId: {
            id = R.id.tvBasketprice;
            AppCompatTextView tvBasketprice = ViewBindings.findChildViewById(rootView, id);
            if (tvBasketprice != null) {
                id = R.id.tvBasketprice2;
                AppCompatTextView tvBasketprice2 = ViewBindings.findChildViewById(rootView, id);
                if (tvBasketprice2 != null) {
                    id = R.id.tvFastConfirm;
                    AppCompatImageView tvFastConfirm = ViewBindings.findChildViewById(rootView, id);
                    // Lookups stop at the first null, so tvNoProductsWarn and tvTitle are never
                    // searched when tvFastConfirm is absent.
                    if (tvFastConfirm != null) {
                        id = R.id.tvNoProductsWarn;
                        AppCompatTextView tvNoProductsWarn = ViewBindings.findChildViewById(rootView, id);
                        if (tvNoProductsWarn != null) {
                            id = R.id.tvTitle;
                            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                            if (tvTitle != null) {
                                // The cast to ConstraintLayout comes last, after all five children
                                // are found.
                                return new InfoPanelBinding((ConstraintLayout) rootView, tvBasketprice, tvBasketprice2, tvFastConfirm, tvNoProductsWarn, tvTitle);
                            }
                        }
                    }
                }
            }
            // Reached whenever a child is not found; it skips the return so that the throw below
            // runs.
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }

}
