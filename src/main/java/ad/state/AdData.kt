/*
 * Builds an ad's click and banner settings from a JSON description string. The constructor first
 * sets defaults, then overrides them from the JSON when parsing succeeds, and finally reads the
 * action query parameter of clickThrough to choose clickAction. Only the constructor assigns these
 * properties, and description itself is not kept.
 */
package ad.state

import android.net.Uri
import org.json.JSONObject

class AdData(val adId: String?, val title: String?, description: String?) {
    var clickThrough: String
        private set
    var clickTrackingUrls: MutableList<String>
        private set
    var bannerUrl: String
        private set
    var clickAction: ClickAction
        private set
    var ds: Boolean = false
        private set

    enum class ClickAction {
        WEB,
        PURCHASE
    }

    init {
        clickThrough = ""
        clickTrackingUrls = ArrayList()
        bannerUrl = "https://static.media-cdn.example/ad/image/ADGoToAdvertiserButton.png"
        clickAction = ClickAction.WEB

        if (description != null) {
            // Any exception stops parsing but keeps every value assigned before it. A missing
            // ClickThrough becomes an empty string through optString, and a missing isDs stays
            // false.
            try {
                val desJson = JSONObject(description)
                clickThrough = desJson.optString("ClickThrough")
                bannerUrl = desJson.optString("BannerURL", "https://static.media-cdn.example/ad/image/ADGoToAdvertiserButton.png")
                val clickTrackingArray = desJson.optJSONArray("ClickTrackingArray")
                if (clickTrackingArray != null) {
                    val length = clickTrackingArray.length()
                    for (i in 0 until length) {
                        val trackingUrl = clickTrackingArray.getString(i)
                        if (trackingUrl.isNotEmpty()) {
                            clickTrackingUrls.add(trackingUrl)
                        }
                    }
                }
                ds = desJson.optBoolean("isDs")
            } catch (e: Exception) {
                // Keep the defaults when the description cannot be parsed.
            }
        }

        // Only an exact, case-sensitive action=purchase in the query, as in ...?action=purchase,
        // gives PURCHASE. Any other action value, or no action at all, leaves WEB.
        if (clickThrough.isNotEmpty()) {
            val uri = Uri.parse(clickThrough)
            val action = uri.getQueryParameter("action")
            action?.let {
                clickAction = if (it == "purchase") ClickAction.PURCHASE else ClickAction.WEB
            }
        }
    }

    companion object
}
