/*
 * Wraps one non-null page ID as a TrackerEvent.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PageEvent(
    val pageId: String,
) : TrackerEvent()
