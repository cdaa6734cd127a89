package app.event2

import com.welsavo.tracker.TrackerEvent

// 點擊 內容
class ContentThumbEvent(
    val placementTitle: String?,
    val placementIndex: Int?,
    val contentId: String,
    val columnIndex: Int,
    val dataIndex: Int?,
    val type: String?,
    val groupId: String?,
    val resultType: String,
    val thumbUrl: String?,
    val indexOfSource: Int?
): TrackerEvent()
