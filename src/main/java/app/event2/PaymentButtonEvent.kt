/*
 * Payment button tracker event with button id and title, plan, gateway, and an optional item id.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PaymentButtonEvent(
    val buttonId: String,
    val buttonTitle: String,
    val planPayment: String,
    val paymentGateway: String,
    val itemId: String?
) : TrackerEvent()
