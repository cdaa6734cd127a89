package app.event2

import com.welsavo.tracker.TrackerEvent

//播放器解析度被調整
class PlayerResolutionEvent (
    val placementTitle: String,
    val dramaId: String,
    val resolution: String,
    val videoId: String,
    val videoType: String,
): TrackerEvent()
