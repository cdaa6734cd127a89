/*
 * Wraps one nullable source string in a body-less TrackerEvent subclass.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class SourceEvent4(val source: String?) : TrackerEvent()
