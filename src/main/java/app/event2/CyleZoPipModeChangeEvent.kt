/*
 * Data class with nullable action and tvId, both defaulting to null, compared by value.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

data class CyleZoPipModeChangeEvent(
    val action: String? = null,
    val tvId: String? = null,
) : TrackerEvent()
