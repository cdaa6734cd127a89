/*
 * Holds a content ID together with a name that may be null.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ContentNameEvent(
    val contentId: String,
    val contentName: String?,
) : TrackerEvent()
