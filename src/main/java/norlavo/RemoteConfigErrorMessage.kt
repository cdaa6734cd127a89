/*
 * Lazily builds a log message reporting a JSON syntax error in remote config.
 */
package norlavo

import com.google.gson.JsonSyntaxException

internal class RemoteConfigErrorMessage(
    private val exception: JsonSyntaxException,
) : () -> String {
    override fun invoke(): String = "Error parsing remote config: ${exception.message}"
}
