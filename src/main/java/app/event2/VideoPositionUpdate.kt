/*
 * Update event for a content's video whose position in seconds defaults to zero when omitted.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class VideoPositionUpdate(
    val contentId: String,
    val videoId: String,
    val positionInSeconds: Long = 0
) : TrackerEvent()
