/*
 * Tracker event for an impression: type, video type, video and drama ids, optional group and
 * source.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ImpressionEvent3(
    val impType: String,
    val videoType: String,
    val videoId: String,
    val dramaId: String,
    val groupId: String?,
    val source: String?
) : TrackerEvent() {
}
