/*
 * Content and video IDs with a Long position, defaulting to zero seconds.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class VideoPositionEvent(
    val contentId: String,
    val videoId: String,
    val positionInSeconds: Long = 0,
) : TrackerEvent()
