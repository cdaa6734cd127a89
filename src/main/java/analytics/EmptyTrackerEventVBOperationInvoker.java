/*
 * Wraps an EmptyTrackerEventVB so that calling invoke() on this Function0 later passes it to
 * EventLogger.forEmptyTrackerEventVB and returns what it gives.
 */
package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.EmptyTrackerEventVB;

public final class EmptyTrackerEventVBOperationInvoker implements Function0 {
    private final EmptyTrackerEventVB event;

    public EmptyTrackerEventVBOperationInvoker(EmptyTrackerEventVB event) { this.event = event; }

    @Override public final Object invoke() { return  EventLogger.forEmptyTrackerEventVB(event); }
}
