/*
 * Tracker event with drama and video ids, video type, a Long player time and eventName
 * "close_player".
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

//播放器「返回」
class ClosePlayerEvent (
    val dramaId: String,
    val playerTime: Long,
    val videoId: String,
    val videoType: String,
): TrackerEvent() {
    val eventName: String
        get() = "close_player"
}
