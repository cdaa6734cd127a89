/*
 * Records an Int duration against a content ID and its source.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ContentDurationEvent(
    val source: String,
    val duration: Int,
    val contentId: String,
) : TrackerEvent()
