package norlavo

/**
 * Log message for the bitmap rendering of a view.
 */
internal class BitmapRenderingLogMessage(private val viewInfo: ViewInfo) : () -> String {
    /**
     * The text is built only when invoked, so skipped logs cost little.
     */
    override fun invoke(): String {
        return "AndroidViewBitmapRendering: Getting base64 for bitmap rendering, viewType: $viewInfo"
    }
}
