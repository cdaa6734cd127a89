/*
 * Tracker event with drama, video and video type ids; its controlName is always "progress bar".
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

//progress bar
class ProgressBarEvent(
    val dramaId: String,
    val videoId: String,
    val videoType: String,
): TrackerEvent() {
    val controlName: String
        get() = "progress bar"
}
