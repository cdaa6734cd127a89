/*
 * Tracker event with button id, text and campaign code, all non-null strings.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class CampaignButtonClickEvent(
    val buttonId: String,
    val text: String,
    val campaignCode: String,
) : TrackerEvent()
