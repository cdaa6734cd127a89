package app.image.transition;

import android.graphics.drawable.Drawable;

/**
 * An interface to transition between a new drawable resource and a target view.
 *
 * @param <R> The type of resource that could be animated.
 */
public interface Transition<R> {

    /**
     * The interface may be used in the {@link #transition(Object, Transition.ViewAdapter)} method
     * to get the current {@link Drawable} on a View or update the currently shown Drawable with the
     * new resource/transitional drawable.
     */
    interface ViewAdapter {

        /**
         * Replaces what the view currently shows.
         */
        void setDrawable(Drawable drawable);

        /**
         * May return null when nothing is shown.
         */
        Drawable getDrawable();
    }

    /**
     * Returns true if a drawable was set on the adapter, false if it was left untouched.
     */
    boolean transition(R current, ViewAdapter adapter);
}
