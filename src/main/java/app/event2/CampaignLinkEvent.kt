/*
 * Carries a source plus four UTM strings, all required and non-null.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class CampaignLinkEvent(
    val source: String,
    val utmSource: String,
    val utmMedium: String,
    val utmCampaign: String,
    val utmContent: String,
) : TrackerEvent()
