/*
 * Wraps an EmptyTrackerEventP0 so that calling invoke() on this Function0 later passes it to
 * EventLogger.forEmptyTrackerEventP0 and returns what it gives.
 */
package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.EmptyTrackerEventP0;

public final class EmptyTrackerEventP0OperationInvoker implements Function0 {
    private final EmptyTrackerEventP0 event;

    public EmptyTrackerEventP0OperationInvoker(EmptyTrackerEventP0 event) { this.event = event; }

    @Override public final Object invoke() { return  EventLogger.forEmptyTrackerEventP0(event); }
}
