/*
 * Reacts to reported errors by showing a short toast whose text comes from the error's own
 * buildDefaultMessage, but only for the error types listed in onError. The listener stores the
 * application context taken from the given context and uses it for every toast. Because the class
 * is open, a subclass can override onError to change which errors produce a toast.
 */
package app.error.action

import android.content.Context
import android.widget.Toast
import app.error.AppError

/**
 * Shows a toast for a fixed subset of [AppError] cases. Other errors are ignored.
 */
open class ErrorToastListener(context: Context) : ErrorListener {

    /**
     * This is taken once at construction, so the listener holds the application-wide context
     * rather than whatever context was passed in.
     */
    private val appContext = context.applicationContext

    /**
     * Toast.makeText and show are Android UI calls, so this needs to run on a thread with a
     * Looper, usually the main thread.
     */
    override fun onError(errorInfo: AppError) {
        // A matching case shows one LENGTH_SHORT toast per call, so reporting the same error twice
        // shows two toasts. Any type not listed, such as Error1100 or Error90100, falls through to
        // else and does nothing.
        when (errorInfo) {
            is AppError.Error99999,
            is AppError.Error90000,
            is AppError.Error90001,
            is AppError.Error90002,
            is AppError.Error90003,
            is AppError.Error90004,
            is AppError.Error90005,
            is AppError.Error90007,
            is AppError.Error92000,
            is AppError.Error1002,
            is AppError.Error1003,
            is AppError.Error1004,
            is AppError.Error1005,
            is AppError.Error1006,
            is AppError.Error1009,
            is AppError.Error1010,
            is AppError.Error1011,
            is AppError.Error1012,
            is AppError.Error1013,
            is AppError.Error1014,
            is AppError.Error1015,
            is AppError.Error1020,
            is AppError.Error1021,
            is AppError.Error1026,
            is AppError.Error1035,
            is AppError.Error10001,
            is AppError.Error10002,
            is AppError.Error10003,
            is AppError.Error10004,
            is AppError.Error10005,
            is AppError.Error10006,
            is AppError.Error10007,
            is AppError.Error10008,
            is AppError.Error10009,
            is AppError.Error10010,
            is AppError.Error10011,
            is AppError.Error10012,
            is AppError.Error10013,
            is AppError.Error10014,
            is AppError.Error10015,
            is AppError.Error10016,
            is AppError.Error10017,
            is AppError.Error10018,
            is AppError.Error10019,
            is AppError.Error10020,
            is AppError.Error10021,
            is AppError.Error10022,
            is AppError.Error10023,
            is AppError.Error10024,
            is AppError.Error4001,
            is AppError.Error4002,
            is AppError.Error4003,
            is AppError.Error4004,
            is AppError.Error4005,
            is AppError.Error4006,
            is AppError.Error4007,
            is AppError.Error4008,
            is AppError.Error4009,
            is AppError.MessageError4013,
            is AppError.Error5001,
            is AppError.Error5002,
            is AppError.Error5003,
            is AppError.Error5004,
            is AppError.Error5005,
            is AppError.Error5006,
            is AppError.Error5007 ->
                Toast.makeText(appContext, errorInfo.buildDefaultMessage(), Toast.LENGTH_SHORT).show()

            else -> Unit
        }
    }
}
