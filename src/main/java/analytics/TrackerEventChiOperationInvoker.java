/*
 * Holds one TrackerEventChi so that a later invoke() of this Function0 calls
 * EventLogger.forTrackerEventChi with it and returns the result.
 */
package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.TrackerEventChi;

public final class TrackerEventChiOperationInvoker implements Function0 {
    private final TrackerEventChi event;

    public TrackerEventChiOperationInvoker(TrackerEventChi event) { this.event = event; }

    @Override public final Object invoke() { return  EventLogger.forTrackerEventChi(this.event); }
}
