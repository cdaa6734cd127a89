package norlavo

internal class WebviewCheckErrorMessage(private val exception: Exception) : () -> String {
    /**
     * Lazily builds a log message for an exception raised during webview checks.
     */
    override fun invoke(): String = "[Webview] Error performing checks: ${exception.message}"
}
