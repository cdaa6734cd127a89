/*
 * Lazily builds a log message reporting a Compose drawing exception.
 */
package norlavo

internal class ComposeDrawErrorMessage(
    private val exception: Exception,
) : () -> String {
    override fun invoke(): String = "Compose draw error: ${exception.message}"
}
