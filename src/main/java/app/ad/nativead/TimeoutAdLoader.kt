/*
 * Provides a base for ad loaders with two timed stages, VAST and source, whose timeouts are posted
 * on a main-looper Handler. Each stage has a flag that invalidateVast or invalidateSource sets
 * once; only that first call cancels the stage timer and runs its block. The restart methods clear
 * the flag and post the timer again. Subclasses call load() first and restart the source timer
 * when they reach the second stage. They receive onVastError or onSourceError when a timer fires
 * first.
 */
package app.ad.nativead

import android.os.Handler
import android.os.Looper

/**
 * Base loader that manages VAST and source load timeout.
 */
abstract class TimeoutAdLoader(
    private val vastTimeoutSeconds: Int,
    private val sourceTimeoutSeconds: Int,
) : AdLifecycle {

    /**
     * Because the handler uses the main looper, the timeout tasks run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var vastInvalidated = false
    private var sourceInvalidated = false
    private var destroyed = false

    /**
     * Goes through invalidateVast, so the timeout reports an error only if nothing else closed the
     * stage first.
     */
    private val vastTimeoutTask = Runnable { invalidateVast { vastTimeoutAction() } }

    private val sourceTimeoutTask = Runnable { invalidateSource { sourceTimeoutAction() } }

    private fun vastTimeoutAction(){
        onVastError( 99999, "Acmeworks load VAST occur timeout.")
    }
    private fun sourceTimeoutAction(){
        onSourceError( 99998, "Acmeworks load source occur timeout.")
    }


    protected fun restartVastTimer() {
        vastInvalidated = false
        handler.removeCallbacks(vastTimeoutTask)
        if (vastTimeoutSeconds != 0) {
            // A timeout of 0 posts nothing. For example, 15 seconds posts the task 15000 ms ahead.
            handler.postDelayed(vastTimeoutTask, vastTimeoutSeconds * 1000L)
        }
    }

    protected fun restartSourceTimer() {
        sourceInvalidated = false
        handler.removeCallbacks(sourceTimeoutTask)
        if (sourceTimeoutSeconds != 0) {
            handler.postDelayed(sourceTimeoutTask, sourceTimeoutSeconds * 1000L)
        }
    }

    /**
     * The check-and-set runs under the instance lock, so when a timeout and an SDK callback race,
     * only one of them runs its block.
     */
    @Synchronized
    protected fun invalidateVast(firstInvalidate: (() -> Unit)? = null) {
        if (!vastInvalidated) {
            vastInvalidated = true
            handler.removeCallbacks(vastTimeoutTask)
            firstInvalidate?.invoke()
        }
    }

    @Synchronized
    protected fun invalidateSource(firstInvalidate: (() -> Unit)? = null) {
        if (!sourceInvalidated) {
            sourceInvalidated = true
            handler.removeCallbacks(sourceTimeoutTask)
            firstInvalidate?.invoke()
        }
    }

    protected abstract fun onVastError(errorCode: Int, errorMessage: String)

    protected abstract fun onSourceError(errorCode: Int, errorMessage: String)

    protected fun isDestroyed(): Boolean = destroyed

    override fun load() {
        destroyed = false
        // Called without a block, these close any stage left from an earlier load and cancel its
        // timer without reporting anything.
        invalidateVast()
        invalidateSource()
        restartVastTimer()
    }

    override fun destroy() {
        destroyed = true
        invalidateVast()
        invalidateSource()
        // Removes every task posted on this handler, including both timeouts.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {}

    init {
        // Both timeouts must lie in 0..30. For example, 31 makes construction throw
        // IllegalArgumentException.
        require(!(vastTimeoutSeconds < 0 || vastTimeoutSeconds > 30 || sourceTimeoutSeconds < 0 || sourceTimeoutSeconds > 30)) {
            "minimum must greater than or equal to 0, maximum must less than or equal to 30."
        }
    }
}
