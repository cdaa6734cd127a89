/*
 * Tracker event holding a clicked button's title, id and location.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ButtonClickEvent2(
    val buttonTitle: String,
    val buttonId: String,
    val buttonLoc: String
) : TrackerEvent() {
}
