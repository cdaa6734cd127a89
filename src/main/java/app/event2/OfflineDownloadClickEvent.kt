/*
 * Data class of location, drama and episode IDs, all non-null.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

data class OfflineDownloadClickEvent(
    val location: String,
    val dramaId: String,
    val episodeId: String,
) : TrackerEvent()
