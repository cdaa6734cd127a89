/*
 * Playback event holding page, content and video ids and a position in seconds.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PagePlayback(
    val pageId: String,
    val contentId: String,
    val videoId: String,
    val positionInSeconds: Long,
) : TrackerEvent()
