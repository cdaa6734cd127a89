/*
 * Data class tracker event whose eight source and target ids and types all default to null.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

data class FastChangeChannelClickEvent(
    val dramaId: String? = null,
    val scheduleType: String? = null,
    val sourceDramaId: String? = null,
    val sourceScheduleType: String? = null,
    val sourceTvId: String? = null,
    val tvId: String? = null,
    val videoId: String? = null,
    val videoType: String? = null,
) : TrackerEvent() {
    /**
     * Declared in the body, so data class equals, toString and copy ignore it.
     */
    val changeType: String = "fast_channel_to_fast_channel"
}
