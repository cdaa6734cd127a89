/*
 * Placement content tracker event whose eleven properties are all nullable, so any of them may be
 * omitted; its position is given by placement, column, source and data indexes.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PlacementContentEvent2(
    val placementIndex: Int?,
    val placementId: String?,
    val contentImageUrl: String?,
    val placementTitle: String?,
    val placementType: String?,
    val apiType: String?,
    val sourceFeedId: String?,
    val sourceChannelId: String?,
    val columnIndex: Int?,
    val indexOfSource: Int?,
    val dataIndex: Int?,
): TrackerEvent()
