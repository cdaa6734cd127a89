package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * 新頻道內容點擊事件
 */
class ChannelContentEvent(
    val channelId: Int,
    val genre: String,
    val sort: String,
    val contentId: String,
    val imgUrl: String
) : TrackerEvent()
