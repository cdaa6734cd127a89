/*
 * Binds a container layout made of two included sub-layouts, exposing each as its own binding
 * object rather than as raw views. bind finds each include's root by ID and hands it to that
 * sub-binding's bind before moving on to the next. There is no inflate, so the layout must already
 * be inflated elsewhere.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContainerBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ListItemBinding2 playerBar;

    @NonNull
    public final CardBinding toolbar;

    private ContainerBinding(
            @NonNull ConstraintLayout root,
            @NonNull ListItemBinding2 playerBar,
            @NonNull CardBinding toolbar) {
        this.root = root;
        this.playerBar = playerBar;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ContainerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.player_bar_view;
            View playerBarView = ViewBindings.findChildViewById(rootView, R.id.player_bar_view);
            if (playerBarView == null) {
                break missingId;
            }
            // Any exception from ListItemBinding2.bind propagates from here, before the toolbar is
            // checked, so a player-bar problem is reported even if the toolbar is also absent.
            ListItemBinding2 playerBar = ListItemBinding2.bind(playerBarView);

            id = R.id.toolbar_view;
            View toolbarView = ViewBindings.findChildViewById(rootView, R.id.toolbar_view);
            if (toolbarView == null) {
                break missingId;
            }
            CardBinding toolbar = CardBinding.bind(toolbarView);

            // A root that is not a ConstraintLayout fails here, after both nested bindings have
            // already been built.
            return new ContainerBinding(
                    (ConstraintLayout) rootView,
                    playerBar,
                    toolbar
            );
        }

        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
