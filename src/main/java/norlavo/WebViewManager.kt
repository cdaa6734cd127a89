/*
 * A recorder for web views that has a random per-instance id and a lazily created
 * RrwebScriptLoader. The constructor checks WebMessagePort feature support. If the features are
 * missing it only logs a warning, and construction still succeeds.
 */
package norlavo

import android.content.Context
import androidx.webkit.WebViewFeature
import com.amplitude.android.sessionreplay.a_2
import kotlinx.coroutines.Dispatchers
import java.util.UUID

internal class WebViewManager(
    storeEvents: StoreEventsFunction,
    scope: a_2,
    context: Context,
    private val logger: ReplayLogger
) : BaseRecorder(storeEvents, scope, Dispatchers.Main) {

    internal val instanceId = UUID.randomUUID().toString()

    /**
     * Lazy, so the loader that receives this instance is created on first use, not during
     * construction.
     */
    private val webViewProvider: Lazy<RrwebScriptLoader> = lazy {
        RrwebScriptLoader(context, this)
    }

    init {
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.CREATE_WEB_MESSAGE_CHANNEL) ||
            !WebViewFeature.isFeatureSupported(WebViewFeature.POST_WEB_MESSAGE)) {
            logger.logger?.warn("WebViewManager: WebMessagePort features are not supported on this device.")
        }
    }
}
