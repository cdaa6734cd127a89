package analytics;

import functions.Action;
import app.event2.ShellEvent;

/**
 * Action whose invoke returns what EventLogger.forShellEvent yields.
 */
public final class OperationInvokerMu implements Action {
    public OperationInvokerMu(ShellEvent event) {}

    @Override public final Object invoke() { return EventLogger.forShellEvent(null); }
}
