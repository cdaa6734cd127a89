/*
 * Tracker event holding a button title and a source, both non-null strings.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ButtonSourceEvent(
    val buttonTitle: String,
    val source: String,
): TrackerEvent()
