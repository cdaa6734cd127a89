package app.image.transition;

import com.bumptech.glide.load.DataSource;

/**
 * A no-op implementation of the {@link Transition} interface that does not perform any action.
 *
 * @param <R> The type of resource that could be animated.
 */
public class NoTransition<R> implements Transition<R> {

    /**
     * One stateless instance serves every R, which keeps the unchecked casts below sound.
     */
    static final NoTransition<?> NO_TRANSITION = new NoTransition<>();
    private static final TransitionFactory<?> FACTORY = new NoTransitionFactory<>();

    @SuppressWarnings("unchecked")
    public static <R> Transition<R> noTransition() {
        return (Transition<R>) NO_TRANSITION;
    }

    @SuppressWarnings("unchecked")
    public static <R> TransitionFactory<R> noTransitionFactory() {
        return (TransitionFactory<R>) FACTORY;
    }

    @Override
    public boolean transition(R current, ViewAdapter adapter) {
        // Returns false and leaves the adapter untouched.
        return false;
    }

    /**
     * Returns the shared instance whatever the data source.
     */
    public static class NoTransitionFactory<R> implements TransitionFactory<R> {
        @SuppressWarnings("unchecked")
        @Override
        public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
            return (Transition<R>) NO_TRANSITION;
        }
    }
}
