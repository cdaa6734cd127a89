package analytics;

import functions.Action;
import app.event2.InertTrackerEvent;

/**
 * Action whose invoke returns what EventLogger.forInertTrackerEvent yields.
 */
public final class OperationInvokerOmicron implements Action {
    public OperationInvokerOmicron(InertTrackerEvent event) {}

    @Override public final Object invoke() { return EventLogger.forInertTrackerEvent(null); }
}
