/*
 * Holds one PlaceholderEventS1 so that invoking this Kotlin Function0 later passes it to
 * EventLogger.forPlaceholderEventS1 and returns that value.
 */
package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.PlaceholderEventS1;

public final class PlaceholderEventS1OperationInvoker implements Function0 {
    private final PlaceholderEventS1 event;

    public PlaceholderEventS1OperationInvoker(PlaceholderEventS1 event) { this.event = event; }

    @Override public final Object invoke() { return EventLogger.forPlaceholderEventS1(event); }
}
