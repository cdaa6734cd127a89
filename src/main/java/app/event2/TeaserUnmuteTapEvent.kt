package app.event2

import com.welsavo.tracker.TrackerEvent

//點擊頂部精選
class TeaserUnmuteTapEvent(
    val placementTitle: String?,
    val placementIndex: Int?,
    val dramaId: String?,
    val source: String,
    val type: String?,
    val columnIndex: Int,
    val dataIndex: Int?,
    val channelId: String,
    val groupType: String,
): TrackerEvent()
