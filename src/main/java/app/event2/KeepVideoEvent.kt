/*
 * Tracker event holding drama and video ids; its eventName is always "keep_video".
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

//bumper 可跳過時間節點的 keep
class KeepVideoEvent(
    val dramaId: String,
    val videoId: String,
): TrackerEvent() {

    val eventName: String
        get() = "keep_video"

}
