/*
 * Carries a content ID, name and text, all non-null strings.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ContentTextEvent(
    val contentId: String,
    val contentName: String,
    val text: String,
) : TrackerEvent()
