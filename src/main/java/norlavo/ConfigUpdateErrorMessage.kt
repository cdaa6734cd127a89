package norlavo

/**
 * Error message for configuration update errors.
 */
internal class ConfigUpdateErrorMessage(
    private val error: Exception,
) : () -> String {
    /**
     * Uses the exception's toString, so its class name precedes the message.
     */
    override fun invoke(): String {
        return "Error updating config from remote: $error"
    }
}
