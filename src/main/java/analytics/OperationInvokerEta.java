package analytics;

import functions.Action;
import app.event2.StubEvent;

/**
 * Action whose invoke returns what EventLogger.forStubEvent yields.
 */
public final class OperationInvokerEta implements Action {
    public OperationInvokerEta(StubEvent event) {}

    @Override public final Object invoke() { return  EventLogger.forStubEvent(null); }
}
