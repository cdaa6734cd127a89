package app.event2

import com.welsavo.tracker.TrackerEvent

// 點擊 URL 需要紀錄此事件，需要帶上 URL 的資訊。
class OpenUrlEvent(
    val url: String,
): TrackerEvent()
