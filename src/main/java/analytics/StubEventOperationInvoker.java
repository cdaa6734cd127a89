/*
 * Stores a StubEvent so that each invoke() of this Function0 passes it to EventLogger.forStubEvent
 * and returns the result.
 */
package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.StubEvent;

public final class StubEventOperationInvoker implements Function0 {
    private final StubEvent event;

    public StubEventOperationInvoker(StubEvent event) { this.event = event; }

    @Override public final Object invoke() { return  EventLogger.forStubEvent(event); }
}
