/*
 * Same shape as SearchResultGroupItem, minus the group and logic types and plus a channelId that
 * may be null; only contentId, columnIndex and resultType are required.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class SearchResultItem(
    val groupId: String?,
    val placementIndex: Int?,
    val placementTitle: String?,
    val type: String?,
    val indexOfSource: Int?,
    val contentId : String,
    val contentTitle: String?,
    val columnIndex : Int,
    val dataIndex: Int?,
    val thumbUrl: String?,
    val resultType: String,
    val channelId: String?
): TrackerEvent()
