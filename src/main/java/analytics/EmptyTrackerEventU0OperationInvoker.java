/*
 * Wraps an EmptyTrackerEventU0 so that calling invoke() on this Function0 later passes it to
 * EventLogger.forEmptyTrackerEventU0 and returns what it gives.
 */
package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.EmptyTrackerEventU0;

public final class EmptyTrackerEventU0OperationInvoker implements Function0 {
    private final EmptyTrackerEventU0 event;

    public EmptyTrackerEventU0OperationInvoker(EmptyTrackerEventU0 event) { this.event = event; }

    @Override public final Object invoke() { return EventLogger.forEmptyTrackerEventU0(this.event); }
}
