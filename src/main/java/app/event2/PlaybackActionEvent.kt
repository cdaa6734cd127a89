/*
 * Tracker event with action, drama id, video id and video type strings.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PlaybackActionEvent(
    val action: String,
    val dramaId: String,
    val videoId: String,
    val videoType: String,
): TrackerEvent()
