/*
 * Captures a PlaceholderEventD so that each invoke() of this Function0 calls
 * EventLogger.forPlaceholderEventD with it and returns the result.
 */
package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.PlaceholderEventD;

public final class PlaceholderEventDOperationInvoker implements Function0 {
    private final PlaceholderEventD event;

    public PlaceholderEventDOperationInvoker(PlaceholderEventD event) { this.event = event; }

    @Override public final Object invoke() { return  EventLogger.forPlaceholderEventD(event); }
}
