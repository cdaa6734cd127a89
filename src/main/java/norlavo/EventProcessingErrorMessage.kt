/*
 * Lazily builds a log line that puts the recorder's description in front of the exception message.
 */
package norlavo

internal class EventProcessingErrorMessage(
    private val ref: EventRecorderBase,
    private val exception: Throwable,
) : () -> String {
    override fun invoke(): String = "[${ref.describe()}] Error processing event data: ${exception.message}"
}
