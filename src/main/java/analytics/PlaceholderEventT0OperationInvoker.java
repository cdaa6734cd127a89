/*
 * Holds one PlaceholderEventT0 so that invoking this Kotlin Function0 later passes it to
 * EventLogger.forPlaceholderEventT0 and returns that value.
 */
package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.PlaceholderEventT0;

public final class PlaceholderEventT0OperationInvoker implements Function0 {
    private final PlaceholderEventT0 event;

    public PlaceholderEventT0OperationInvoker(PlaceholderEventT0 event) { this.event = event; }

    @Override public final Object invoke() { return  EventLogger.forPlaceholderEventT0(event); }
}
