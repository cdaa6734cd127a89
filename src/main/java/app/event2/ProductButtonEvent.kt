/*
 * Tracker event pairing a product id with a button title, both non-null.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ProductButtonEvent(
    val productId: String,
    val buttonTitle: String,
) : TrackerEvent()
