/*
 * Tracker event for a button click with drama and video ids, video type, and optional group and
 * source.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ButtonClickDetailEvent(
    val buttonTitle: String,
    val buttonId: String,
    val buttonLoc: String,
    val dramaId: String,
    val videoId: String,
    val videoType: String,
    val groupId: String?,
    val source: String?
) : TrackerEvent() {
}
