/*
 * Builds the "Fast Page Viewed" event, adding a property only for each non-null argument, so a
 * call with every argument null gives an empty map.
 */
package app.analytics

import app.version.BaseVersionInfo

public class FastPageViewed private constructor() : BaseVersionInfo() {
    public constructor(
        dravoVexId: String?,
        utmCampaign: String?,
        utmContent: String?,
        utmMedium: String?,
        utmSource: String?,
    ) : this() {
        eventName = "Fast Page Viewed"
        // dravoVexId is sent under the key fast_channel_id, while the four utm values keep their
        // own names.
        eventProperties = mapOf(
            *listOfNotNull(
                dravoVexId?.let { "fast_channel_id" to it },
                utmCampaign?.let { "utm_campaign" to it },
                utmContent?.let { "utm_content" to it },
                utmMedium?.let { "utm_medium" to it },
                utmSource?.let { "utm_source" to it }
            ).toTypedArray()
        )
    }
}
