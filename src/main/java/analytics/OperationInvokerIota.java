package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.PlaceholderEventS1;

/**
 * Action whose invoke returns what EventLogger.forPlaceholderEventS1 yields.
 */
public final class OperationInvokerIota implements Function0 {
    private final PlaceholderEventS1 event;

    public OperationInvokerIota(PlaceholderEventS1 event) { this.event = event; }

    @Override public final Object invoke() { return EventLogger.forPlaceholderEventS1(event); }
}
