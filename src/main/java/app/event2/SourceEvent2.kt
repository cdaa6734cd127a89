/*
 * Tracker event carrying one non-null source string and nothing else.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class SourceEvent2(
    val source: String,
): TrackerEvent()
