/*
 * Tracker event with drama and video ids; its eventName is always "skip_ending_view_recommend".
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

//跳過結尾 - 看推薦 事件
class SkipEndingRecommendEvent (
    val dramaId: String,
    val videoId: String,
): TrackerEvent() {
    val eventName: String
        get() = "skip_ending_view_recommend"
}
