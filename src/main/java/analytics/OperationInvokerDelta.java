package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.EmptyTrackerEventV0;

/**
 * Action whose invoke returns what EventLogger.forEmptyTrackerEventV0 yields.
 */
public final class OperationInvokerDelta implements Function0 {
    private final EmptyTrackerEventV0 event;

    public OperationInvokerDelta(EmptyTrackerEventV0 event) { this.event = event; }

    @Override public final Object invoke() { return EventLogger.forEmptyTrackerEventV0(event); }
}
