/*
 * Tracker event with optional placement title and index and a required type.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PlacementEvent(
    val placementTitle: String?,
    val placementIndex: Int?,
    val type: String
) : TrackerEvent() {
}
