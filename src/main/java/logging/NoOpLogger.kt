package logging

/**
 * Logger that writes nothing, the default where no logger is handed in.
 */
class NoOpLogger : Logger {
    override fun error(tag: String, message: String, throwable: Throwable?) = Unit
}
