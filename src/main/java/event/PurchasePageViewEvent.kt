package event

import com.welsavo.tracker.TrackerEvent

/**
 * The purchase screen was opened, from the entry named by enterName.
 */
class PurchasePageViewEvent(val enterName: String?) : TrackerEvent()
