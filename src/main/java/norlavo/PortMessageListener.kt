/*
 * Relays the data of each WebView port message to the owner's messageHandler; messages with null
 * data, or with no handler set, are ignored.
 */
package norlavo

import androidx.webkit.WebMessageCompat
import androidx.webkit.WebMessagePortCompat

class PortMessageListener(private val owner: PortOwner) : WebMessagePortCompat.WebMessageCallbackCompat() {
    override fun onMessage(
        port: WebMessagePortCompat,
        message: WebMessageCompat?,
    ) {
        val data = message?.data
        if (data != null) {
            owner.messageHandler?.invoke(data)
        }
    }
}
