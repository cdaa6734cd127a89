package app.event2

import com.welsavo.tracker.TrackerEvent

// 播放影片
class PlacementVideoEventB(
    val placementTitle: String,
    val dramaId: String,
    val videoId: String,
    val videoType: String
): TrackerEvent()
