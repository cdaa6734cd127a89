/*
 * Tracker event with drama and video ids; its eventName is always "view_recommend_video".
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

//「看推薦影片」按鈕被點擊
class ViewRecommendVideoEvent(
     val dramaId: String,
     val videoId: String,
): TrackerEvent() {

    val eventName: String
        get() = "view_recommend_video"

}
