/*
 * Data class tracker event with content id, a detail list and video id; lockReason is a fixed body
 * constant.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

data class MediaContentZentaRelImpressionEvent(
    val contentId: String,
    val detailInfo: List<String>,
    val videoId: String,
) : TrackerEvent() {
    val lockReason: String = "player_locked"
}
