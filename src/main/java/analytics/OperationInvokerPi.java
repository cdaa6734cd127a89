package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.NullTrackerEvent;

/**
 * Action whose invoke returns what EventLogger.forNullTrackerEvent yields.
 */
public final class OperationInvokerPi implements Function0 {
    public OperationInvokerPi(NullTrackerEvent event) {}

    @Override public final Object invoke() { return EventLogger.forNullTrackerEvent(null); }
}
