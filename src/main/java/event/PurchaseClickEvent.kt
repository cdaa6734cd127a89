package event

import com.welsavo.tracker.TrackerEvent

/**
 * The purchase button was pressed for the selected offer.
 */
class PurchaseClickEvent(val enterName: String?, val productId: String) : TrackerEvent()
