/*
 * Lets WebViewManager.storeEvent be passed as an (RREvent) -> Unit callback, forwarding each event
 * unchanged.
 */
package norlavo

/**
 * Function reference to [WebViewManager.storeEvent].
 */
internal class StoreEventAdapter(private val receiver: WebViewManager) : (RREvent) -> Unit {
    override fun invoke(eventData: RREvent) {
        receiver.storeEvent(eventData)
    }
}
