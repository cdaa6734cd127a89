/*
 * Tracker event type with no fields beyond those of TrackerEvent.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class SimpleTrackerEvent : TrackerEvent() {
}
