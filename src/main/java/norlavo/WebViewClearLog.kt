/*
 * Builds, only when invoked, a log message naming the channel's last target URL.
 */
package norlavo

internal class WebViewClearLog(
    private val webViewData: WebViewRecordingChannel,
) : () -> String {
    override fun invoke(): String {
        return "[Webview] Clearing WebViewData for URL: ${webViewData.lastTargetUrl}"
    }
}
