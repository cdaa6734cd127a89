package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.PlaceholderEvent;

/**
 * Action whose invoke returns what EventLogger.forPlaceholderEvent yields.
 */
public final class OperationInvokerTheta implements Function0 {
    public OperationInvokerTheta(PlaceholderEvent event) {}

    @Override public final Object invoke() { return EventLogger.forPlaceholderEvent(null); }
}
