package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * A click with no details.
 */
class SimpleClickEvent : TrackerEvent()
