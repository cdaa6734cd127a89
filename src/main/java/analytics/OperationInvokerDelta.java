package analytics;

import functions.Action;
import app.event2.EmptyTrackerEventV0;

/**
 * Action whose invoke returns what EventLogger.forEmptyTrackerEventV0 yields.
 */
public final class OperationInvokerDelta implements Action {
    public OperationInvokerDelta(EmptyTrackerEventV0 event) {}

    @Override public final Object invoke() { return EventLogger.forEmptyTrackerEventV0(null); }
}
