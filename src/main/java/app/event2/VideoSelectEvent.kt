package app.event2

import com.welsavo.tracker.TrackerEvent

//選擇影片
class VideoSelectEvent (
    val dramaId: String,
    val videoId: String,
    val videoType: String,
): TrackerEvent()
