/*
 * Tracker event: placement title, index, type, drama id and Int stay time may be null; both
 * content lists may not.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PlacementStayEvent(
    val placementTitle: String?,
    val placementIndex: Int?,
    val type: String?,
    val contentIdList: List<String>,
    val contentImageUrlList: List<String>,
    val dramaId: String?,
    val stayTime: Int?
): TrackerEvent()
