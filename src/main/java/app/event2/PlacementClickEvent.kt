/*
 * Tracker event with optional placement title, index and type, plus a required click value.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PlacementClickEvent(
    val placementTitle: String?,
    val placementIndex: Int?,
    val type: String?,
    val clickValue: String
) : TrackerEvent() {
}
