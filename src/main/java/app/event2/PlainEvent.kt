/*
 * A TrackerEvent subclass declared without any parameters or members.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PlainEvent : TrackerEvent()
