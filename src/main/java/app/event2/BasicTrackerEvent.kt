/*
 * Tracker event type that adds no fields to TrackerEvent.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class BasicTrackerEvent : TrackerEvent() {
}
