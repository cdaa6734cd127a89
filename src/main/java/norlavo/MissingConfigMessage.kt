/*
 * Supplies the fixed log text for a remote config that lacks session replay settings.
 */
package norlavo

internal object MissingConfigMessage : () -> String {
    override fun invoke(): String {
        return "Missing session replay config in remote config"
    }
}
