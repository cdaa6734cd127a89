package analytics;

import functions.Action;
import app.event2.TrackerEventBeta;

/**
 * Action whose invoke returns what EventLogger.forTrackerEventBeta yields.
 */
public final class OperationInvokerAlpha implements Action {
    public OperationInvokerAlpha(TrackerEventBeta event) {}

    @Override public final Object invoke() { return EventLogger.forTrackerEventBeta(null); }
}
