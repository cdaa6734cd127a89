/*
 * Supplies, on demand, the log text for a URI whose stored data is missing.
 */
package norlavo

internal class DataBlockMissingMessage(private val uri: String) : () -> String {
    override fun invoke(): String {
        return "Get data block size - Unable to locate stored data for $uri"
    }
}
