/*
 * Holds one TrackerEventBeta so that a later invoke() of this Function0 calls
 * EventLogger.forTrackerEventBeta with it and returns the result.
 */
package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.TrackerEventBeta;

public final class TrackerEventBetaOperationInvoker implements Function0 {
    private final TrackerEventBeta event;

    public TrackerEventBetaOperationInvoker(TrackerEventBeta event) { this.event = event; }

    @Override public final Object invoke() { return EventLogger.forTrackerEventBeta(event); }
}
