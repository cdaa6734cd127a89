/*
 * Builds the log text for an error thrown while clearing a block.
 */
package norlavo

internal class ClearBlockErrorMessage(private val error: Throwable) : () -> String {
    override fun invoke(): String = "Error clearing block: $error"
}
