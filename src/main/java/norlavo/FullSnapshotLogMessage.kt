/*
 * Supplies the fixed log text announcing full snapshot processing.
 */
package norlavo

internal object FullSnapshotLogMessage : () -> String {
    override fun invoke(): String = "Processing a full snapshot."
}
