package analytics;

import functions.Action;
import app.event2.EmptyTrackerEventVB;

/**
 * Action whose invoke returns what EventLogger.forEmptyTrackerEventVB yields.
 */
public final class OperationInvokerBeta implements Action {
    public OperationInvokerBeta(EmptyTrackerEventVB event) {}

    @Override public final Object invoke() { return  EventLogger.forEmptyTrackerEventVB(null); }
}
