/*
 * Builds the "Clip Page Viewed" analytics event by setting the inherited eventName and
 * eventProperties.
 */
package app.analytics

import app.version.BaseVersionInfo

class ClipPageViewedEvent: BaseVersionInfo {

    private constructor()

    constructor(
        utmCampaign: String? = null,
        utmContent: String? = null,
        utmMedium: String? = null,
        utmSource: String? = null,
    ) : this() {
        eventName = "Clip Page Viewed"
        // Only non-null UTM arguments become keys; when none is given, the map is empty.
        eventProperties = listOfNotNull(
                utmCampaign?.let{ "utm_campaign" to it },
                utmContent?.let{ "utm_content" to it },
                utmMedium?.let{ "utm_medium" to it },
                utmSource?.let{ "utm_source" to it }
        ).toMap()
    }
}
