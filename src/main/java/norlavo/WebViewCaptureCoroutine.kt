/*
 * Renders a WebView under a 500 ms timeout, skips the attempt when another capture already holds
 * the lock, and releases the lock afterwards.
 */
package norlavo

import android.webkit.WebView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeout

internal suspend fun WebViewRecordingChannel.captureWebView(webView: WebView) {
    if (!scope.tryLock()) {
        logger?.debug(WebviewCheckSkippedLog)
        return
    }

    try {
        withTimeout(500L) {
            renderWebView(webView)
        }
    } catch (e: Exception) {
        // Cancellation, including the timeout's own exception, is rethrown rather than logged.
        if (e is CancellationException) throw e
        logger?.error(e, WebviewCheckErrorMessage(e))
    } finally {
        scope.unlock()
    }
}
