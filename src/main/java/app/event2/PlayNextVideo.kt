/*
 * Drama and video ids, plus the constant action type "play_next_video" on every instance.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PlayNextVideo(val dramaId: String, val videoId: String) : TrackerEvent() {
    val actionType = "play_next_video"
}
