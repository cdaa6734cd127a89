package norlavo

/**
 * Holder of a web message port; messageHandler receives the data of each message, when set.
 */
interface PortOwner {
    val messageHandler: ((String) -> Unit)?
}
