package app.trigger;

import kotlin.Pair;

/**
 * Generic trigger
 *
 * @param <T> input type for evaluation
 * @param <R> output type for evaluation
 */
public abstract class Trigger<T, R> {

    protected final String name;

    protected Trigger(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * (0, 0) is ignored by TriggerDispatcher.notifyWindow, which needs both values above zero.
     */
    public Pair<Long, Long> getDefaultWindow() {
        return new Pair<>(0L, 0L);
    }

    /**
     * Null means nothing fires.
     */
    public abstract R evaluate(T e);


}
