/*
 * Keeps only the latest error: a message or exception class name joined to its source by an
 * underscore.
 */
package norlavo

class ErrorTracker {
    @Transient
    var lastError: String? = null
        private set

    fun recordError(message: String, source: String) {
        try {
            lastError = "${message}_$source"
        } catch (e: Throwable) { }
    }

    fun recordThrowable(throwable: Throwable, source: String) {
        try {
            lastError = "${throwable.javaClass.name}_$source"
        } catch (e: Throwable) {}
    }
}
