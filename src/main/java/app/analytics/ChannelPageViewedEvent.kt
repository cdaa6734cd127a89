/*
 * Builds the "Channel Page Viewed" analytics event by setting the inherited eventName and
 * eventProperties from the constructor arguments.
 */
package app.analytics

import app.version.BaseVersionInfo

class ChannelPageViewedEvent: BaseVersionInfo {

    private constructor()

    constructor(
        channelId: String,
        channelName: String,
        utmCampaign: String? = null,
        utmContent: String? = null,
        utmMedium: String? = null,
        utmSource: String? = null,
    ) : this() {
        eventName = "Channel Page Viewed"
        // The two channel keys are always set, but a null UTM argument yields no pair, so
        // listOfNotNull leaves its key out of the map.
        eventProperties = listOfNotNull(
                "channel_id" to channelId,
                "channel_name" to channelName,
                utmCampaign?.let{ "utm_campaign" to it },
                utmContent?.let{ "utm_content" to it },
                utmMedium?.let{ "utm_medium" to it },
                utmSource?.let{ "utm_source" to it }
        ).toMap()
    }
}
