/*
 * Captures a FillerEvent so that each invoke() of this Function0 calls EventLogger.forFillerEvent
 * with it and returns the result.
 */
package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.FillerEvent;

public final class FillerEventOperationInvoker implements Function0 {
    private final FillerEvent event;

    public FillerEventOperationInvoker(FillerEvent event) { this.event = event; }

    @Override public final Object invoke() { return EventLogger.forFillerEvent(event); }
}
