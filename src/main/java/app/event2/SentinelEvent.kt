/*
 * Field-less TrackerEvent subclass; only its type carries meaning.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class SentinelEvent : TrackerEvent()
