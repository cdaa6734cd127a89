/*
 * Connects a WebView page to the recorder through a web message channel. performHandshake checks
 * that the platform supports message channels, requires a real URL, confirms through JavaScript
 * that the page URL matches, injects the script until it reports "true", then creates a port pair,
 * installs the message callback, resets the event processor and sends the handshake string.
 * lastTargetUrl, channelReady and the manager's ports persist between calls, so repeated calls on
 * one page skip steps already done. release cancels the coroutine context, resets the processor,
 * logs and launches ClearDataCoroutine.
 */
package norlavo

import android.webkit.WebView
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.coroutineContext

internal class WebViewRecordingChannel(
    id: Int,
    private val injectScript: String,
    sessionToken: String,
    storeEventAdapter: StoreEventAdapter?,
    logger: Logger?,
    internal val webMessageManager: WebMessageManager,
    mainDispatcher: MainCoroutineDispatcher,
    workerDispatcher: CoroutineDispatcher,
) : EventRecorderBase(
    id = id,
    storeEventAdapter = storeEventAdapter,
    logger = logger,
    mainDispatcher = mainDispatcher,
    workerDispatcher = workerDispatcher
) {

    /**
     * Built once from the session token and sent on each new port setup.
     */
    private val handshakeMessage = "activate_recording_channel:$sessionToken"
    internal val mutex = Mutex()
    internal var lastTargetUrl: String? = null
    /**
     * True only after injectScript returned the string "true" on the page in lastTargetUrl;
     * cleared whenever the URL changes.
     */
    internal var channelReady = false
    override fun release() {
        coroutineContext.cancel()
        this.eventProcessor.reset()
        logger?.log(WebViewClearLog(this))
        launch(block = ClearDataCoroutine(this))
    }

    override fun describe(): String {
        return "Webview"
    }

    internal suspend fun performHandshake(webView: WebView) {
        // Returns without touching the WebView when either feature is missing.
        if (!WebViewFeature.isFeatureSupported("CREATE_WEB_MESSAGE_CHANNEL") || !WebViewFeature.isFeatureSupported("POST_WEB_MESSAGE")) {
            return
        }
        // Ensure JavaScript is enabled in the WebView settings
        if (!webView.settings.javaScriptEnabled) {
            // Every later step evaluates JavaScript in the page, so it must be on.
            webView.settings.javaScriptEnabled = true
        }

        val currentUrl = webView.url
        // lastTargetUrl stays unchanged here, so a later call on a real page starts the handshake.
        if (currentUrl.isNullOrBlank() || currentUrl == "about:blank") {
            return
        }

        // Throws CancellationException if cancelled, before any channel state is reset.
        coroutineContext.ensureActive()
        // Check if the URL has changed since the last handshake
        if (currentUrl != lastTargetUrl) {
            // Reset state for new page
            channelReady = false

            // Clear any existing message ports
            webMessageManager.reset()

            // Get current page URL directly from WebView
            val pageUrlResult =
                WebViewJsEvaluator.evaluateJavascript(webView, "window.location.href")

            // Leaves channelReady false and ports cleared, so the next call repeats the URL check.
            if (pageUrlResult == null) {
                return
            }

            val currentPageUrl =
                pageUrlResult.takeIf { it.isNotEmpty() && !it.equals("about:blank", ignoreCase = true) }
                    ?.removeSurrounding("\"")
                    ?: return

            // Ensure URLs match before proceeding
            if (currentPageUrl != currentUrl) {
                // lastTargetUrl keeps its old value, so the next call with this URL repeats the
                // check.
                return
            }

            // Update tracked URL for this session
            lastTargetUrl = currentPageUrl
        }

        // 2. Inject script if needed for the current page
        coroutineContext.ensureActive()
        // Retried on each call until the script's result is exactly the string "true".
        if (lastTargetUrl == currentUrl && !channelReady) {
            channelReady =
                WebViewJsEvaluator.evaluateJavascript(webView, injectScript) == "true"
        }

        // 3. Establish message channel if inject script has run already
        coroutineContext.ensureActive()

        if (lastTargetUrl == currentUrl && channelReady) {
            // Prevent multiple port creation for the same session
            if (webMessageManager.localPort != null && webMessageManager.remotePort != null
            ) {
                // Ports already exist for this page, so no new channel, callback or handshake
                // message.
                return
            }

            // Create ports if not already created
            if (WebViewFeature.isFeatureSupported("CREATE_WEB_MESSAGE_CHANNEL") && WebViewFeature.isFeatureSupported("POST_WEB_MESSAGE")) {
                if (webMessageManager.localPort == null || webMessageManager.remotePort == null) {
                    try {
                        // Passes the first port then the second to setPorts; any exception is
                        // swallowed and setup continues.
                        WebViewCompat.createWebMessageChannel(webView).also { webMessageManager.setPorts(it[0], it[1]) }
                    } catch (e: Exception) {}
                }
            }

            webMessageManager.setCallback(WebViewMessageCallback(this@WebViewRecordingChannel))

            // Runs after the callback is installed and before the handshake is sent.
            eventProcessor.reset()
            webMessageManager.sendPort(webView, currentUrl, handshakeMessage)
        }
    }



}
