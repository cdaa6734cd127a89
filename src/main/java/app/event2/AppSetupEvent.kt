package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * An app set-up event; FirebaseEventMapper reads nothing of it.
 */
class AppSetupEvent : TrackerEvent()
