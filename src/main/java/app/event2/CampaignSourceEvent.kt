/*
 * Pairs a required campaign string with a source that may be null.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class CampaignSourceEvent(
    val source: String?,
    val campaign: String,
) : TrackerEvent()
