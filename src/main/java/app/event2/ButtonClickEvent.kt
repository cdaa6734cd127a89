/*
 * Tracker event pairing a button title with a button location, both required strings.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ButtonClickEvent(
    val buttonTitle: String,
    val buttonLocation: String,
): TrackerEvent()
