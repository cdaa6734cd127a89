/*
 * Supplies, only when invoked, the fixed log text for failed bitmap base64 rendering.
 */
package norlavo

internal object BitmapRenderErrorLog : () -> String {
    override fun invoke(): String {
        return "AndroidViewBitmapRendering: Error getting base64 for bitmap rendering"
    }
}
