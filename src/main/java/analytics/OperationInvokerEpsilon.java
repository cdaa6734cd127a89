package analytics;

import functions.Action;
import app.event2.BlankTrackerEvent;

/**
 * Action whose invoke returns what EventLogger.forBlankTrackerEvent yields.
 */
public final class OperationInvokerEpsilon implements Action {
    public OperationInvokerEpsilon(BlankTrackerEvent event) {}

    @Override public final Object invoke() { return  EventLogger.forBlankTrackerEvent(null); }
}
