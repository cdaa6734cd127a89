/*
 * Lazily builds a log message naming a missing event storage path.
 */
package norlavo

internal class EventStorageMissingMessage(
    private val path: String,
) : () -> String {
    override fun invoke(): String = "Event storage file not found: $path"
}
