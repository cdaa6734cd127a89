/*
 * Formats a summary of the key, last-checked and elapsed milliseconds, a fixed 0ms, and the
 * snapshot count.
 */
package norlavo

internal class SnapshotSummary(private val stats: RateLimitState, private val elapsedMs: Long) : () -> String {
    override fun invoke(): String {
        return "===== ${stats.key} - ${stats.lastCheckedMillis}ms - ${elapsedMs}ms - 0ms - ${stats.count} snapshots"
    }
}
