/*
 * Holds one BlankTrackerEvent so that a later invoke() of this Kotlin Function0 hands it to
 * EventLogger.forBlankTrackerEvent and returns that result.
 */
package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.BlankTrackerEvent;

public final class BlankTrackerEventOperationInvoker implements Function0 {
    private final BlankTrackerEvent event;

    public BlankTrackerEventOperationInvoker(BlankTrackerEvent event) { this.event = event; }

    @Override public final Object invoke() { return  EventLogger.forBlankTrackerEvent(event); }
}
