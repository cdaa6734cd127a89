/*
 * Tracker event holding one required source string and nothing else.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class SourceEvent3(
    val source: String,
): TrackerEvent()
