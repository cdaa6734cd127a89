/*
 * Wraps WebView.evaluateJavascript as a suspending call that resumes once JsResultCallback
 * completes the continuation.
 */
package norlavo

import android.webkit.WebView
import kotlinx.coroutines.suspendCancellableCoroutine

internal object WebViewJsEvaluator {
    suspend fun evaluateJavascript(
        view: WebView,
        js: String,
    ): String? {
        return suspendCancellableCoroutine { cont ->
            view.evaluateJavascript(js, JsResultCallback(cont))
        }
    }
}
