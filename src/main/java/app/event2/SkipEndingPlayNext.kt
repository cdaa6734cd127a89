/*
 * Drama and video ids, plus the constant action type "skip_ending_play_next".
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class SkipEndingPlayNext(val dramaId: String, val videoId: String) : TrackerEvent() {
    val actionType = "skip_ending_play_next"
}
