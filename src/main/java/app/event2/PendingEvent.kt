package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * A pending event; FirebaseEventMapper reads nothing of it.
 */
class PendingEvent : TrackerEvent()
