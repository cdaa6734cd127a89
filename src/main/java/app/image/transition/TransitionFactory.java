package app.image.transition;

import com.bumptech.glide.load.DataSource;

/**
 * A factory class that returns a new {@link Transition} to perform an animation when a new resource
 * is set on a target.
 *
 * @param <R> The type of resource that will be returned for an animation.
 */
public interface TransitionFactory<R> {

    /**
     * Returns the transition animation to apply on a view where a resource has been set.
     *
     * @param dataSource The {@link DataSource} in which the resource was obtained from.
     */
    Transition<R> build(DataSource dataSource, boolean isFirstResource);
}
