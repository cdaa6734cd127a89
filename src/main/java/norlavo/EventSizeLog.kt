/*
 * Formats, only when invoked, the log line reporting one stored event's byte size.
 */
package norlavo

internal class EventSizeLog(
    private val size: Long,
) : Function0<String> {
    override fun invoke(): String {
        return "Adding event: size=$size"
    }
}
