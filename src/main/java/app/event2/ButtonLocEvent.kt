/*
 * Tracker event carrying a button's title, id and location, all as non-null strings.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ButtonLocEvent(
    val buttonTitle: String,
    val buttonId: String,
    val buttonLoc: String,
) : TrackerEvent()
