/*
 * Tracker event with drama and video fields plus a fixed speedName constant.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class SpeedSelectEvent(
    val dramaId: String,
    val videoId: String,
    val videoType: String,
) : TrackerEvent() {
    val speedName: String = "speed"
}
