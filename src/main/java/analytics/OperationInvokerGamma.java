package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.TrackerEventChi;

/**
 * Action whose invoke returns what EventLogger.forTrackerEventChi yields.
 */
public final class OperationInvokerGamma implements Function0 {
    public OperationInvokerGamma(TrackerEventChi event) {}

    @Override public final Object invoke() { return  EventLogger.forTrackerEventChi(null); }
}
