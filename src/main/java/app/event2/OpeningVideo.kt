/*
 * Drama and video ids, plus a constant action type that every instance shares.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class OpeningVideo(val dramaId: String, val videoId: String) : TrackerEvent() {
    val actionType = "opening_video"
}
