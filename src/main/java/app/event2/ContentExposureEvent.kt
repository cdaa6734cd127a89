package app.event2

import com.welsavo.tracker.TrackerEvent

//戴出事件
class ContentExposureEvent(
    val type: String?,
    val contentId: String?,
    val contentName: String?,
    val columnIndex: Int?,
    val dataIndex: Int?,
    val placementTitle: String?,
    val placementIndex: Int?,
): TrackerEvent()
