/*
 * Tracker event holding a button title and its location, both non-null strings.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ButtonLocationEvent(
    val buttonTitle: String,
    val buttonLocation: String,
): TrackerEvent()
