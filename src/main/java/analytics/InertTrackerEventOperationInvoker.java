/*
 * Captures an InertTrackerEvent so that each invoke() of this Function0 calls
 * EventLogger.forInertTrackerEvent with it and returns the result.
 */
package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.InertTrackerEvent;

public final class InertTrackerEventOperationInvoker implements Function0 {
    private final InertTrackerEvent event;

    public InertTrackerEventOperationInvoker(InertTrackerEvent event) { this.event = event; }

    @Override public final Object invoke() { return EventLogger.forInertTrackerEvent(event); }
}
