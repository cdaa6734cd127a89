/*
 * Builds a "Profile Page Viewed" event with up to four UTM properties taken from its arguments.
 */
package app.analytics

import app.version.BaseVersionInfo

class CampaignVisitedEvent(utmCampaign: String?, utmContent: String?, utmMedium: String?, utmSource: String?) : BaseVersionInfo() {
    init {
        setEventType("Profile Page Viewed")

        setEventProperties(mutableMapOf<String, Any>().apply {
            // Each let runs only when its argument is non-null, so absent values never reach the
            // map as nulls.
            utmCampaign?.let { put("utm_campaign", it) }
            utmContent?.let { put("utm_content", it) }
            utmMedium?.let { put("utm_medium", it) }
            utmSource?.let { put("utm_source", it) }
        })
    }
}
