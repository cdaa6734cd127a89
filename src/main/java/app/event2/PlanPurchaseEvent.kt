/*
 * Plan purchase tracker event with the same five fields as PaymentButtonEvent, where only itemId
 * is nullable.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PlanPurchaseEvent(
    val buttonId: String,
    val buttonTitle: String,
    val planPayment: String,
    val paymentGateway: String,
    val itemId: String?
) : TrackerEvent()
