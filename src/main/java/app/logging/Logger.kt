/*
 * Defines a leveled logging interface and a companion that the app calls statically. All companion
 * methods end in one of four wrappers (d, i, w or e), and the longer names only forward to them.
 * instance returns the companion itself, so Logger.instance.info(tag, message) reaches the same
 * code.
 */
package app.logging

import android.util.Log

interface Logger {
    /**
     * The number given to each level is not kept as a property, so only the name and the ordinal
     * can be read. Ordinals run from DEBUG at 0 to OFF at 4.
     */
    enum class LogLevel(level: Int) { DEBUG(1), INFO(2), WARN(3), ERROR(4), OFF(5) }

    val logMode: LogLevel

    fun info(message: String)

    fun debug(message: String)

    fun warn(message: String)

    fun error(message: String)

    /**
     * The static calls the app makes as Logger.d(tag, message), Logger.error(tag, message, t), ...
     * Each writes to android.util.Log at its level, with the throwable when one is given.
     */
    companion object {

        // Returns the companion object, not an implementation of the Logger interface, so calls
        // through it reach the static tag-and-message methods.
        @JvmStatic
        val instance: Companion
            get() = this

        // A null message is logged as an empty string. @JvmOverloads also gives Java callers a
        // two-argument form in which throwable is null.
        @JvmStatic
        @JvmOverloads
        fun d(tag: String?, message: String?, throwable: Throwable? = null) {
            Log.d(tag, message.orEmpty(), throwable)
        }

        @JvmStatic
        @JvmOverloads
        fun debug(tag: String?, message: String?, throwable: Throwable? = null) {
            d(tag, message, throwable)
        }

        @JvmStatic
        @JvmOverloads
        fun i(tag: String?, message: String?, throwable: Throwable? = null) {
            Log.i(tag, message.orEmpty(), throwable)
        }

        @JvmStatic
        @JvmOverloads
        fun info(tag: String?, message: String?, throwable: Throwable? = null) {
            i(tag, message, throwable)
        }

        // Logs at info level; there is no separate level for this method.
        @JvmStatic
        @JvmOverloads
        fun log(tag: String?, message: String?, throwable: Throwable? = null) {
            i(tag, message, throwable)
        }

        @JvmStatic
        @JvmOverloads
        fun w(tag: String?, message: String?, throwable: Throwable? = null) {
            Log.w(tag, message.orEmpty(), throwable)
        }

        @JvmStatic
        @JvmOverloads
        fun warn(tag: String?, message: String?, throwable: Throwable? = null) {
            w(tag, message, throwable)
        }

        @JvmStatic
        @JvmOverloads
        fun warning(tag: String?, message: String?, throwable: Throwable? = null) {
            w(tag, message, throwable)
        }

        @JvmStatic
        @JvmOverloads
        fun e(tag: String?, message: String?, throwable: Throwable? = null) {
            Log.e(tag, message.orEmpty(), throwable)
        }

        @JvmStatic
        @JvmOverloads
        fun error(tag: String?, message: String?, throwable: Throwable? = null) {
            e(tag, message, throwable)
        }

        // Unlike the methods above, this method and the two below it have no @JvmOverloads, so
        // Java callers must pass the throwable, which may be null.
        @JvmStatic
        fun errorWithThrowable(tag: String?, message: String?, throwable: Throwable?) {
            e(tag, message, throwable)
        }

        @JvmStatic
        fun logError(tag: String?, message: String?, throwable: Throwable?) {
            e(tag, message, throwable)
        }

        @JvmStatic
        fun logException(tag: String?, message: String?, throwable: Throwable?) {
            e(tag, message, throwable)
        }
    }
}
