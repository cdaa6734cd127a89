/*
 * Passes each event string to the replay view's handleEmbeddedViewEvent as a callable.
 */
package norlavo

public class EmbeddedViewEventHandler2(
    private val replayView: FlutterReplayView,
) : Function1<String, Unit> {
    override fun invoke(events: String) {
        replayView.handleEmbeddedViewEvent(events)
    }
}
