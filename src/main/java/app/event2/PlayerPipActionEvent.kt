package app.event2

import com.welsavo.tracker.TrackerEvent

//就是當下播放器狀態的紀錄
class PlayerPipActionEvent (
    val action :String,
    val dramaId: String,
    val videoId: String,
    val videoType: String,
):TrackerEvent()
