package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.TrackerEventBeta;

/**
 * Action whose invoke returns what EventLogger.forTrackerEventBeta yields.
 */
public final class OperationInvokerAlpha implements Function0 {
    public OperationInvokerAlpha(TrackerEventBeta event) {}

    @Override public final Object invoke() { return EventLogger.forTrackerEventBeta(null); }
}
