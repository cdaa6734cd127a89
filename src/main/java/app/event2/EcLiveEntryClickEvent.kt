/*
 * Data class tracker event holding one required button location string.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

data class EcLiveEntryClickEvent(
    val buttonLocation: String,
): TrackerEvent()
