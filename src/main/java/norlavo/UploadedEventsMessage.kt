/*
 * Builds log text reporting the number of uploaded events and the response's byte count.
 */
package norlavo

class UploadedEventsMessage(
    val events: ArrayList<EventData>,
    val result: RemoteConfigResponse,
) : () -> Any? {

    override fun invoke(): Any {
        return "Uploaded ${events.size} rrweb events, ${result.contentLength} bytes uploaded."
    }
}
