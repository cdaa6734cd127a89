/*
 * Pairs a non-null source string with a content ID.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class SourceContentEvent(
    val source: String,
    val contentId: String,
) : TrackerEvent()
