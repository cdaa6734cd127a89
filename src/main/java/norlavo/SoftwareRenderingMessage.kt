/*
 * Supplies, on demand, the log text noting software rendering for a bitmap, by description.
 */
package norlavo

internal class SoftwareRenderingMessage(private val info: BitmapInfo) : () -> String {
    override fun invoke(): String {
        return "Using software rendering for bitmap: ${info.description}"
    }
}
