/*
 * Drama, video and video-type strings plus a component value fixed for every instance.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class DramaVideoDropEvent(
    val dramaId: String,
    val videoId: String,
    val videoType: String,
) : TrackerEvent() {
    val component = "drop_process_bar"
}
