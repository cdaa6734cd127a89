/*
 * Same three non-null fields as ContentTextEvent, under a separate event type.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ContentTextViewEvent(
    val contentId: String,
    val contentName: String,
    val text: String,
) : TrackerEvent()
