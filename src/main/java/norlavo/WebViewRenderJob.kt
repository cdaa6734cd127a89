/*
 * Binds a recording channel to one WebView so its handshake can later run as a suspending call.
 */
package norlavo

import android.webkit.WebView

/**
 * Runs [WebViewRecordingChannel.performHandshake] for one WebView.
 */
internal class WebViewRenderJob(
    private val renderer: WebViewRecordingChannel,
    private val webView: WebView
) {
    suspend fun run() {
        renderer.performHandshake(webView)
    }
}
