/*
 * Tracker event with drama, video and video type ids; its action is always "done".
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

// 影片播放結束事件
class PlayDoneEvent (
    val dramaId: String,
    val videoId: String,
    val videoType: String,
): TrackerEvent() {
    val action: String
        get() = "done"
}
