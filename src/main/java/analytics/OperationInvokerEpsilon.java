package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.BlankTrackerEvent;

/**
 * Action whose invoke returns what EventLogger.forBlankTrackerEvent yields.
 */
public final class OperationInvokerEpsilon implements Function0 {
    public OperationInvokerEpsilon(BlankTrackerEvent event) {}

    @Override public final Object invoke() { return  EventLogger.forBlankTrackerEvent(null); }
}
