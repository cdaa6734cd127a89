/*
 * Tracker event with drama and video ids, video type, Long play and player times, and eventName
 * "forward_rewind".
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

//快轉/倒退
class SeekEvent (
    val dramaId: String,
    val playTime: Long,
    val playerTime: Long,
    val videoId: String,
    val videoType: String,
): TrackerEvent() {
    val eventName: String
        get() = "forward_rewind"
}
