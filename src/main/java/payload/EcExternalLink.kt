package payload

/**
 * The link the EC live-buy page hands to the web screen's `externalLink` JavaScript call; the web
 * screen opens [url] outside the app.
 */
data class EcExternalLink(
    val url: String?,
)
