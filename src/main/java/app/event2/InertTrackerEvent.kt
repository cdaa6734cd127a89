/*
 * Tracker event with no fields; only the subclass itself is distinct.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class InertTrackerEvent : TrackerEvent()
