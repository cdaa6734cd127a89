/*
 * Tracker event holding a single required button identifier string.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ButtonTapEvent(
    val buttonId: String,
) : TrackerEvent()
