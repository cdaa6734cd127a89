/*
 * Lazily builds a snapshot error text from the throwable's toString.
 */
package norlavo

class SnapshotErrorMessage(private val error: Throwable) : () -> String {
    override fun invoke(): String = "Error processing snapshot: $error"
}
