/*
 * Couples one trigger with an ordered list of listeners. On each input, tryFire evaluates the
 * trigger. If the dispatcher is enabled and the result is non-null, it runs onBeforeFire, notifies
 * every action in list order, then runs onAfterFire. The trigger is evaluated even while disabled,
 * so any state it updates changes then too. notifyWindow forwards the trigger's default window
 * only when both values are positive.
 */
package app.trigger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

public class TriggerDispatcher<T, R, C extends Trigger<T, R>, A extends TriggerListener<T, R>> {

    protected final C trigger;
    protected final List<A> actions;
    protected boolean enabled = true;

    protected TriggerDispatcher(C event, A... actions) {
        this.trigger = event;
        // The varargs are copied into a separate ArrayList, so the list does not share the
        // caller's array.
        this.actions = new ArrayList<>(Arrays.asList(actions));
    }

    protected void onAfterFire(T e, C trigger, List<A> actions) {

    }

    protected void onBeforeFire(T e, C trigger, List<A> actions) {

    }

    public boolean tryFire(T e) {
        R result = trigger.evaluate(e);
        if (isEnabled() && result != null) {
            this.onBeforeFire(e, trigger, actions);
            for (A action : actions) {
                action.onTriggered(this, e, result);
            }
            this.onAfterFire(e, trigger, actions);
            return true;
        }
        return false;
    }

    public void notifyWindow() {
        Pair<Long, Long> duration = trigger.getDefaultWindow();
        if (duration.getFirst() > 0 && duration.getSecond() > 0) {
            for (A action : actions) {
                action.onWindowChanged(duration.getFirst(), duration.getSecond());
            }
        }
    }

    public C getTrigger() {
        return trigger;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
