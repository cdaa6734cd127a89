/*
 * Data class of four nullable IDs, each defaulting to null.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

data class FastToVodClickEvent(
    val sourceTvId: String? = null,
    val dramaId: String? = null,
    val videoId: String? = null,
    val videoType: String? = null,
) : TrackerEvent() {
    /**
     * Declared in the body, so excluded from equals, hashCode, toString and copy.
     */
    val eventName = "fast_channel_to_drama"
}
