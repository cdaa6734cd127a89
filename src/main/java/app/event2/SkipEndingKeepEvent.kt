/*
 * Tracker event with drama and video ids; its eventName is always "skip_ending_keep".
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class SkipEndingKeepEvent (
    val dramaId: String,
    val videoId: String,
): TrackerEvent() {
    val eventName: String
        get() = "skip_ending_keep"
}
