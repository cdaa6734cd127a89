package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * Another app set-up event; FirebaseEventMapper reads nothing of it.
 */
class AppSetupAltEvent : TrackerEvent()
