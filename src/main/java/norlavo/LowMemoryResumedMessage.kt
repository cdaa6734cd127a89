/*
 * Supplies fixed log text for resuming replay after low memory ends.
 */
package norlavo

internal object LowMemoryResumedMessage : () -> Any? {
    override fun invoke(): Any? {
        return "No longer in low memory state, resuming session replay"
    }
}
