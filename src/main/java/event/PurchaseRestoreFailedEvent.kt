package event

import com.welsavo.tracker.TrackerEvent

/**
 * Syncing a purchase with the server failed with an HTTP error.
 */
class PurchaseRestoreFailedEvent : TrackerEvent()
