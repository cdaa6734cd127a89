package event

import com.welsavo.tracker.TrackerEvent

/**
 * A purchase flow ended and its revenue was reported.
 */
class PurchaseFinishedEvent : TrackerEvent()
