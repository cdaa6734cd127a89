/*
 * Builds the log text for a block whose stored data was not found.
 */
package norlavo

internal class ClearBlockLogMessage(private val blockId: String) : () -> String {
    override fun invoke(): String = "Clear data block - Unable to locate stored data for $blockId"
}
