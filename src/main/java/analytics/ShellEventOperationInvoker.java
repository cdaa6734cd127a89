/*
 * Stores a ShellEvent so that each invoke() of this Function0 passes it to
 * EventLogger.forShellEvent and returns the result.
 */
package analytics;

import kotlin.jvm.functions.Function0;
import app.event2.ShellEvent;

public final class ShellEventOperationInvoker implements Function0 {
    private final ShellEvent event;

    public ShellEventOperationInvoker(ShellEvent event) { this.event = event; }

    @Override public final Object invoke() { return EventLogger.forShellEvent(event); }
}
