package analytics;

import functions.Action;
import app.event2.PlaceholderEvent;

/**
 * Action whose invoke returns what EventLogger.forPlaceholderEvent yields.
 */
public final class OperationInvokerTheta implements Action {
    public OperationInvokerTheta(PlaceholderEvent event) {}

    @Override public final Object invoke() { return EventLogger.forPlaceholderEvent(null); }
}
