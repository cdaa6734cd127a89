package app.error

import app.error.action.ErrorListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.logging.Logger

/**
 * Chain of error handlers that process errors sequentially.
 *
 * Executes multiple [ErrorListener] instances in order, logging any exceptions
 * without interrupting the chain.
 *
 * @param errorActions Variable number of error handlers to execute
 */
class ErrorHandlerChain(vararg errorActions: ErrorListener) {
    private val TAG = ErrorHandlerChain::class.java.simpleName
    private val handlers = mutableListOf<ErrorListener>()

    init {
        handlers.addAll(errorActions)
    }

    /**
     * Process an error through all handlers in the chain.
     * Exceptions in individual handlers are logged and reported to Crashlytics
     * but don't stop the chain from continuing.
     *
     * @param errorInfo The error to handle
     */
    fun handle(errorInfo: AppError) {
        // Handlers run in constructor order; a throwing handler is logged and reported, and the
        // remaining ones still run.
        handlers.forEach {
            try {
                it.onError(errorInfo)
            } catch (e: Exception) {
                Logger.error(TAG, "Error handler occur exception.", e)
                val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
                firebaseCrashlytics.recordException(WrappedException(e))
            }
        }
    }

    /**
     * Wrapping marks the report as coming from a handler failure, with the original exception kept
     * as its cause.
     */
    private class WrappedException(cause: Throwable) : RuntimeException(cause)
}
