package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.EmptyTrackerEventV0;

/**
 * Action whose invoke returns what EventLogger.forEmptyTrackerEventV0 yields.
 */
public final class OperationInvokerDelta implements Function0 {
    public OperationInvokerDelta(EmptyTrackerEventV0 event) {}

    @Override public final Object invoke() { return EventLogger.forEmptyTrackerEventV0(null); }
}
