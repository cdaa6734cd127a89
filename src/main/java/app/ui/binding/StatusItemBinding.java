package app.ui.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the included status item; only its root is used. It offers bind only. The root is
 * the series page's toolbar, which app.ui.binding.PlayerToolbarBinding binds in turn.
 */
public final class StatusItemBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    private StatusItemBinding(@NonNull Toolbar rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static StatusItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new StatusItemBinding((Toolbar) rootView);
    }
}
