/*
 * Builds a message that snapshot processing was skipped, including the given processing latency.
 */
package norlavo

class SkippingSnapshotLog(
    private val latencyMillis: Long
) : () -> String {
    override fun invoke(): String =
        "Skipping snapshot processing since processing latency ($latencyMillis) > (500)"
}
