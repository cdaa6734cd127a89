package analytics;

import functions.Action;
import app.event2.EmptyTrackerEventU0;

/**
 * Action whose invoke returns what EventLogger.forEmptyTrackerEventU0 yields.
 */
public final class OperationInvokerKappa implements Action {
    public OperationInvokerKappa(EmptyTrackerEventU0 event) {}

    @Override public final Object invoke() { return EventLogger.forEmptyTrackerEventU0(null); }
}
