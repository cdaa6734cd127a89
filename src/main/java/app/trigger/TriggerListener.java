/*
 * tryFire calls onTriggered with the dispatcher, the input and a non-null result; window changes
 * do nothing unless overridden.
 */
package app.trigger;

public interface TriggerListener<T, R> {
    /**
     * Default implementation is to do nothing
     */
    default void onWindowChanged(long activateTime, long duration) {

    }

    void onTriggered(TriggerDispatcher<T, R, ? extends Trigger<T, R>, ? extends TriggerListener<T, R>> dispatcher, T event, R output);
}
