/*
 * Builds the "Filter Page Viewed" event, in which the channel id and name are required and always
 * present, while each utm value is added only when non-null.
 */
package app.analytics

import app.version.BaseVersionInfo

public class FilterPageViewed private constructor() : BaseVersionInfo() {
    public constructor(
        channelId: String,
        channelName: String,
        utmCampaign: String?,
        utmContent: String?,
        utmMedium: String?,
        utmSource: String?,
    ) : this() {
        eventName = "Filter Page Viewed"
        // Non-null pairs pass through listOfNotNull unchanged, so the map holds between two and
        // six entries.
        eventProperties = mapOf(
            *listOfNotNull(
                "channel_id" to channelId,
                "channel_name" to channelName,
                utmCampaign?.let { "utm_campaign" to it },
                utmContent?.let { "utm_content" to it },
                utmMedium?.let { "utm_medium" to it },
                utmSource?.let { "utm_source" to it }
            ).toTypedArray()
        )
    }
}
