/*
 * Tracker event describing a placement and its content; contentName is the only nullable field and
 * contentEp is an Int.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PlacementImpressionEvent(
    val placementTitle: String,
    val contentId: String,
    val contentEp: Int,
    val videoId: String,
    val videoType: String,
    val contentName: String?,
): TrackerEvent()
