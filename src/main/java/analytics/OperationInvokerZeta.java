package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.PlaceholderEventD;

/**
 * Action whose invoke returns what EventLogger.forPlaceholderEventD yields.
 */
public final class OperationInvokerZeta implements Function0 {
    private final PlaceholderEventD event;

    public OperationInvokerZeta(PlaceholderEventD event) { this.event = event; }

    @Override public final Object invoke() { return  EventLogger.forPlaceholderEventD(event); }
}
