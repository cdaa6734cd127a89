/*
 * Tracker event holding a source plus UTM source, medium, campaign and content strings.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class CampaignSourceEvent3(
    val source: String,
    val utmSource: String,
    val utmMedium: String,
    val utmCampaign: String,
    val utmContent: String
) : TrackerEvent() {
}
