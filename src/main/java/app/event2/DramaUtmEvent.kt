/*
 * Tracker event holding a drama id, four UTM strings and a separate source, all required.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class DramaUtmEvent(
    val dramaId: String,
    val utmSource: String,
    val utmMedium: String,
    val utmCampaign: String,
    val utmContent: String,
    val source: String,
) : TrackerEvent()
