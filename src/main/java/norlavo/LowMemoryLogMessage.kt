/*
 * Supplies the fixed log text for the low-memory cache clear.
 */
package norlavo

internal object LowMemoryLogMessage : () -> String {
    override fun invoke(): String = "In low memory state, clearing cache and stopping session replay"
}
