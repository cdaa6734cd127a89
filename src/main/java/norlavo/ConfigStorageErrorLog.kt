/*
 * Builds, when invoked, a log message for an exception raised while updating config from storage.
 */
package norlavo

class ConfigStorageErrorLog(
    private val error: Exception
) : () -> String {
    override fun invoke(): String = "Error updating config from storage: $error"
}
