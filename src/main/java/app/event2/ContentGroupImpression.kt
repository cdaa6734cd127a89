package app.event2

import com.welsavo.tracker.TrackerEvent

// 清單被曝光
class ContentGroupImpression(
     val groupId: String?,
     val placementIndex: Int?,
     val placementTitle: String?,
     val type: String?,
     val indexOfSource: Int?,
     val contentIdList: List<String>,
     val contentImageUrlList: List<String>,
     val resultType: String,
     val groupType: String,
    val logicType: String,
): TrackerEvent()
