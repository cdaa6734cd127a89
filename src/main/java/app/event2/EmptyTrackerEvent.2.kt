package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * Adds nothing to TrackerEvent: no fields, no overrides.
 */
class EmptyTrackerEvent : TrackerEvent() {
}
