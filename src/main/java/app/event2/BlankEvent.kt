/*
 * A TrackerEvent subclass with no fields, so only its type tells it apart.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class BlankEvent : TrackerEvent()
