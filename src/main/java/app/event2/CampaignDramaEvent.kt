/*
 * Tracker event with campaign code, drama id and drama name, all required strings.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class CampaignDramaEvent(
    val campaignCode: String,
    val dramaId: String,
    val dramaName: String,
) : TrackerEvent()
