package app.trigger;

import factor.TriggerFactor;

/**
 * Binds one EventTrigger to actions sharing its result type R.
 */
public class CompositeTrigger<R> extends TriggerDispatcher<TriggerFactor, R, EventTrigger<R>, TriggerAction<R>> {
    public CompositeTrigger(EventTrigger<R> event, TriggerAction<R>... actions) {
        super(event, actions);
    }
}
