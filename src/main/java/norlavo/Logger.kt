package norlavo

import android.util.Log

/**
 * Logger of the replay engine. A message is either a value or a function that builds it, so a
 * message that is not written is never built.
 */
internal open class Logger(private val tag: String = "SessionReplay") {
    fun log(message: Any?) {
        Log.v(tag, text(message))
    }

    fun debug(message: Any?) {
        Log.d(tag, text(message))
    }

    fun info(message: Any?) {
        Log.i(tag, text(message))
    }

    fun warn(message: Any?) {
        Log.w(tag, text(message))
    }

    fun error(message: Any?) {
        Log.e(tag, text(message))
    }

    fun error(error: Throwable, message: Any?) {
        Log.e(tag, text(message), error)
    }

    fun logError(error: Throwable, message: Any?) {
        error(error, message)
    }

    private fun text(message: Any?): String = (if (message is Function0<*>) message() else message).toString()
}
