package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.FillerEvent;

/**
 * Action whose invoke returns what EventLogger.forFillerEvent yields.
 */
public final class OperationInvokerLambda implements Function0 {
    public OperationInvokerLambda(FillerEvent event) {}

    @Override public final Object invoke() { return EventLogger.forFillerEvent(null); }
}
