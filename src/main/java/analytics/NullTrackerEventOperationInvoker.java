/*
 * Captures a NullTrackerEvent so that each invoke() of this Function0 calls
 * EventLogger.forNullTrackerEvent with it and returns the result.
 */
package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.NullTrackerEvent;

public final class NullTrackerEventOperationInvoker implements Function0 {
    private final NullTrackerEvent event;

    public NullTrackerEventOperationInvoker(NullTrackerEvent event) { this.event = event; }

    @Override public final Object invoke() { return EventLogger.forNullTrackerEvent(event); }
}
