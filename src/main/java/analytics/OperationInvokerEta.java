package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.StubEvent;

/**
 * Action whose invoke returns what EventLogger.forStubEvent yields.
 */
public final class OperationInvokerEta implements Function0 {
    public OperationInvokerEta(StubEvent event) {}

    @Override public final Object invoke() { return  EventLogger.forStubEvent(null); }
}
