package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.PlaceholderEventT0;

/**
 * Action whose invoke returns what EventLogger.forPlaceholderEventT0 yields.
 */
public final class OperationInvokerNu implements Function0 {
    public OperationInvokerNu(PlaceholderEventT0 event) {}

    @Override public final Object invoke() { return  EventLogger.forPlaceholderEventT0(null); }
}
