package analytics;

import functions.Action;
import app.event2.TrackerEventChi;

/**
 * Action whose invoke returns what EventLogger.forTrackerEventChi yields.
 */
public final class OperationInvokerGamma implements Action {
    public OperationInvokerGamma(TrackerEventChi event) {}

    @Override public final Object invoke() { return  EventLogger.forTrackerEventChi(null); }
}
