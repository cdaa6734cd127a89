/*
 * Tracker event pairing a nullable source with a required, non-null campaign string.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class CampaignSourceEvent2(
    val source: String?,
    val campaign: String,
) : TrackerEvent()
