/*
 * Field-less TrackerEvent subclass with nothing beyond its type.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class StubEvent : TrackerEvent()
