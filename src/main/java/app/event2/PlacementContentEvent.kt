/*
 * Describes one content item within a placement: feed and channel IDs, several position indices
 * and an image URL; only the four group, logic and result strings may be null.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PlacementContentEvent(
    val feedId: Int,
    val channelId: Int,
    val placementTitle: String,
    val type: String,
    val indexOfSource: Int,
    val placementIndex: Int,
    val contentId: String,
    val contentImageUrl: String,
    val columnIndex: Int,
    val dataIndex: Int,
    val groupId: String?,
    val groupType: String?,
    val logicType: String?,
    val resultType: String?,
) : TrackerEvent()
