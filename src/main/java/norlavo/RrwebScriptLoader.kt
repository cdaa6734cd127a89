/*
 * Reads the bundled amp-rrweb.js asset and swaps the handshake token placeholder for the web view
 * manager's instance id.
 */
package norlavo

import android.content.Context
import java.io.IOException

internal class RrwebScriptLoader(
    private val context: Context,
    private val webViewManager: WebViewManager,
) : () -> String {
    override fun invoke(): String {
        // A missing or unreadable asset yields an empty script.
        val amprrwebScript: String = try {
            context.assets.open("amp-rrweb.js").bufferedReader().use { it.readText() }
        } catch (_: IOException) {
            ""
        }
        return amprrwebScript.replace("__AMP_HANDSHAKE_TOKEN__", webViewManager.instanceId)
    }
}
