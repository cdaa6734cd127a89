/*
 * Builds the log text for a JSON syntax error in stored remote config.
 */
package norlavo

import com.google.gson.JsonSyntaxException

internal class RemoteConfigParseErrorMessage(private val exception: JsonSyntaxException) : () -> String {
    override fun invoke(): String = "Error parsing remote config from storage: ${exception.message}"
}
