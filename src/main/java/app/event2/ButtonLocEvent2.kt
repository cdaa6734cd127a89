/*
 * Tracker event that carries only a button location string.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ButtonLocEvent2(
    val buttonLoc: String
) : TrackerEvent() {
}
