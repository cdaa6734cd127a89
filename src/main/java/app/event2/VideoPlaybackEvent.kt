/*
 * Playback event holding ids, the product, schedule and video types, and the source; durations are
 * passed as strings, and only videoLength may be null.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class VideoPlaybackEvent(
    val dramaId: String,
    val videoId: String,
    val tvId: String,
    val productType: String,
    val scheduleType: String,
    val videoType: String,
    val playDuration: String,
    val videoLength: String?,
    val type: String,
    val groupId: String,
    val source: String,
) : TrackerEvent()
