/*
 * Builds a message with the number of events, counted when invoked.
 */
package norlavo

class UploadingEventsLog(
    private val events: ArrayList<EventData>
) : () -> String {
    override fun invoke(): String = "Uploading ${events.size} rrweb events."
}
