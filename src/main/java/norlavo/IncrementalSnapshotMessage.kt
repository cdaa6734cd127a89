/*
 * Constant log message text about processing an incremental snapshot.
 */
package norlavo

internal object IncrementalSnapshotMessage : () -> String {
    override fun invoke(): String = "Processing an incremental snapshot."
}
