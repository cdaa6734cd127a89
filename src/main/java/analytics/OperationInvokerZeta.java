package analytics;

import functions.Action;
import app.event2.PlaceholderEventD;

/**
 * Action whose invoke returns what EventLogger.forPlaceholderEventD yields.
 */
public final class OperationInvokerZeta implements Action {
    public OperationInvokerZeta(PlaceholderEventD event) {}

    @Override public final Object invoke() { return  EventLogger.forPlaceholderEventD(null); }
}
