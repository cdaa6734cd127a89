/*
 * Formats a snapshot's timestamp with its failure message, printing null when it succeeded.
 */
package norlavo

internal class SnapshotStatusMessage(
    private val result: Result<*>,
    private val timestamp: Long,
) : () -> String {
    override fun invoke(): String = "snapshot ${result.exceptionOrNull()?.message} @ $timestamp ms"
}
