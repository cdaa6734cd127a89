/*
 * Builds, when invoked, a log message for a failure to register activity lifecycle callbacks.
 */
package norlavo

class LifecycleRegistrationErrorLog(
    private val error: Throwable
) : () -> String {
    override fun invoke(): String = "Error registering activity lifecycle callbacks: $error"
}
