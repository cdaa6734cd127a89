package event

import com.welsavo.tracker.TrackerEvent

/**
 * An offer was selected on the purchase screen.
 */
class ProductSelectEvent(val enterName: String?, val productId: String) : TrackerEvent()
