/*
 * Builds, when invoked, a connection-error log message from the throwable's string form.
 */
package norlavo

class ConnectionErrorLog(
    private val error: Throwable
) : () -> String {
    override fun invoke(): String = "Connection Error: $error"
}
