/*
 * Captures a PlaceholderEvent so that each invoke() of this Function0 calls
 * EventLogger.forPlaceholderEvent with it and returns the result.
 */
package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.PlaceholderEvent;

public final class PlaceholderEventOperationInvoker implements Function0 {
    private final PlaceholderEvent event;

    public PlaceholderEventOperationInvoker(PlaceholderEvent event) { this.event = event; }

    @Override public final Object invoke() { return EventLogger.forPlaceholderEvent(event); }
}
