package norlavo

import android.webkit.ValueCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Hands the result of a script run in a web view to the coroutine waiting for it.
 */
internal class JsResultCallback(
    private val continuation: CancellableContinuation<String?>,
) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        if (continuation.isActive) continuation.resume(value)
    }
}
