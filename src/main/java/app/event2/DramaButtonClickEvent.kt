/*
 * Tracker event pairing a button title with a drama id, both required.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class DramaButtonClickEvent(
    val buttonTitle: String,
    val dramaId: String,
) : TrackerEvent()
