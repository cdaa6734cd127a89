/*
 * Event carrying a single source string and no other fields.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class SourceEvent(val source: String) : TrackerEvent()
