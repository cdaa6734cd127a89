/*
 * Wraps an EmptyTrackerEventV0 so that calling invoke() on this Function0 later passes it to
 * EventLogger.forEmptyTrackerEventV0 and returns what it gives.
 */
package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.EmptyTrackerEventV0;

public final class EmptyTrackerEventV0OperationInvoker implements Function0 {
    private final EmptyTrackerEventV0 event;

    public EmptyTrackerEventV0OperationInvoker(EmptyTrackerEventV0 event) { this.event = event; }

    @Override public final Object invoke() { return EventLogger.forEmptyTrackerEventV0(event); }
}
