package logging

/**
 * Logger handed to a class as a dependency; its callers log an error with a tag and a cause.
 */
interface Logger {
    fun error(tag: String, message: String, throwable: Throwable? = null)
}
