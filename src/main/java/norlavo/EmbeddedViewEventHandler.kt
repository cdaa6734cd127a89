/*
 * Forwards each embedded-view event name unchanged to the recording channel.
 */
package norlavo

internal class EmbeddedViewEventHandler(private val channel: WebViewRecordingChannel) : (String) -> Unit {
    override fun invoke(eventName: String) {
        channel.handleEmbeddedViewEvent(eventName)
    }
}
