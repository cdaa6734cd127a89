/*
 * Tracker event with drama, speed and video fields plus a fixed speedName constant.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PlaybackSpeedChangeEvent(
    val dramaId: String,
    val speed: String,
    val videoId: String,
    val videoType: String,
): TrackerEvent() {
    val speedName: String = "speed"
}
