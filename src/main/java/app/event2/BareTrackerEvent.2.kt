package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * No payload; an instance carries only what TrackerEvent holds.
 */
class BareTrackerEvent : TrackerEvent() {
}
