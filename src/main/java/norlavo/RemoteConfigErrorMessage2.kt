/*
 * Supplies, on demand, the log text for a failed remote config fetch, with status and body.
 */
package norlavo

internal class RemoteConfigErrorMessage2(private val response: RemoteConfigResponse) : () -> String {
    override fun invoke(): String {
        return "Error fetching remote config: ${response.statusCode} ${response.body}"
    }
}
