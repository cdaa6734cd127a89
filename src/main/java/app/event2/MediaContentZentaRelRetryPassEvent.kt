/*
 * Data class tracker event with content and video ids; retryReason is a fixed body constant.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

data class MediaContentZentaRelRetryPassEvent(
    val contentId: String,
    val videoId: String,
) : TrackerEvent() {
    val retryReason: String = "player_locked_play"
}
