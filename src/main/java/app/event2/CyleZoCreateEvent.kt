/*
 * Data class tracker event whose nine fields all default to null, so callers pass only the values
 * they know; playStartTime is the only Int field.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

data class CyleZoCreateEvent(
    val source: String? = null,
    val type: String? = null,
    val dramaId: String? = null,
    val tvId: String? = null,
    val productType: String? = null,
    val scheduleType: String? = null,
    val videoId: String? = null,
    val videoType: String? = null,
    val playStartTime: Int? = null,
) : TrackerEvent()
