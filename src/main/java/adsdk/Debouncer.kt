package adsdk

import android.os.Handler
import android.os.Looper

/**
 * Runs one action after a delay on the main thread. Scheduling again replaces the pending action,
 * and [cancel] drops it.
 */
class Debouncer {

    private val handler = Handler(Looper.getMainLooper())

    fun schedule(delayMillis: Long, action: () -> Unit) {
        cancel()
        handler.postDelayed(action, delayMillis)
    }

    fun cancel() {
        handler.removeCallbacksAndMessages(null)
    }
}
