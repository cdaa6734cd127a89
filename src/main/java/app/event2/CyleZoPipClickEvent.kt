/*
 * Data class tracker event with an optional button title and tvId, both defaulting to null.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

data class CyleZoPipClickEvent(
    val buttonTitle: String? = null,
    val tvId: String? = null,
) : TrackerEvent()
