package analytics;

import functions.Action;
import app.event2.FillerEvent;

/**
 * Action whose invoke returns what EventLogger.forFillerEvent yields.
 */
public final class OperationInvokerLambda implements Action {
    public OperationInvokerLambda(FillerEvent event) {}

    @Override public final Object invoke() { return EventLogger.forFillerEvent(null); }
}
