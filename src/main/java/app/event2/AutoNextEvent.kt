/*
 * Tracker event with drama, video and video type ids; its action is always "next_auto".
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class AutoNextEvent (
    val dramaId: String,
    val videoId: String,
    val videoType: String,
): TrackerEvent() {
    val action: String
        get() = "next_auto"
}
