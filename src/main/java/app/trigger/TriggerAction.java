package app.trigger;

import factor.TriggerFactor;

/**
 * Trigger adapter that reacts to event player position changed
 *
 * @param <R> output type for evaluation
 */
public abstract class TriggerAction<R> implements TriggerListener<TriggerFactor, R> {
}
