package app.trigger;

import factor.TriggerFactor;

/**
 * Trigger adapter for player position changed
 *
 * @param <R> output type for evaluation
 */
public abstract class EventTrigger<R> extends Trigger<TriggerFactor, R> {

    /**
     * Evaluates TriggerFactor snapshots built from player position updates.
     */
    protected EventTrigger(String name) {
        super(name);
    }

}
