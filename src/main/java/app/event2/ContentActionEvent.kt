/*
 * Ties a source and an action text to one content ID.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ContentActionEvent(
    val source: String,
    val actionText: String,
    val contentId: String,
) : TrackerEvent()
