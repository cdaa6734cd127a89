package analytics;

import functions.Action;
import app.event2.NullTrackerEvent;

/**
 * Action whose invoke returns what EventLogger.forNullTrackerEvent yields.
 */
public final class OperationInvokerPi implements Action {
    public OperationInvokerPi(NullTrackerEvent event) {}

    @Override public final Object invoke() { return EventLogger.forNullTrackerEvent(null); }
}
