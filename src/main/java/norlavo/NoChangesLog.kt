/*
 * Singleton that returns a fixed message saying an incremental snapshot with no changes was
 * skipped.
 */
package norlavo

object NoChangesLog : () -> String {
    override fun invoke(): String = "No changes in incremental snapshot. Skipping."
}
