package event

import com.welsavo.tracker.TrackerEvent

/**
 * A purchase found by a manual query was applied to the member.
 */
class PurchaseSuccessEvent(val enterName: String?) : TrackerEvent()
