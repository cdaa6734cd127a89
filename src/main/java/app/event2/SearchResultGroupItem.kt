/*
 * Search result inside a group: contentId, columnIndex, resultType, groupType and logicType are
 * required, and every other field may be null.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class SearchResultGroupItem(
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
    val groupType: String,
    val logicType: String
): TrackerEvent()
