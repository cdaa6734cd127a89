package app.log

import app.logging.Logger

/**
 * Singleton logger that writes to standard output and filters messages by a fixed minimum level of
 * INFO.
 */
class AppLogger : Logger {

    companion object {
        /**
         * Created eagerly when the companion loads, so getInstance always returns the same object.
         */
        private val instance = AppLogger()

        fun getInstance(): AppLogger {
            return instance
        }
    }

    override val logMode = Logger.LogLevel.INFO

    private fun print(logLevel: Logger.LogLevel, message: String) {
        // A message prints only if its level is not below logMode in LogLevel's ordering.
        if (logMode <= logLevel) {
            println(message)
        }
    }

    override fun debug(message: String) {
        print(Logger.LogLevel.DEBUG, message)
    }

    override fun error(message: String) {
        print(Logger.LogLevel.ERROR, message)
    }

    override fun info(message: String) {
        print(Logger.LogLevel.INFO, message)
    }

    override fun warn(message: String) {
        print(Logger.LogLevel.WARN, message)
    }
}
