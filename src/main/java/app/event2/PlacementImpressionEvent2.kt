/*
 * Describes a whole placement with lists of content IDs and image URLs; unlike
 * PlacementContentEvent, its group, logic and result strings are all non-null.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PlacementImpressionEvent2(
    val feedId: Int,
    val channelId: Int,
    val placementTitle: String,
    val type: String,
    val indexOfSource: Int,
    val placementIndex: Int,
    val contentIdList: List<String>,
    val contentImageUrlList: List<String>,
    val groupId: String,
    val resultType: String,
    val groupType: String,
    val logicType: String,
) : TrackerEvent()
