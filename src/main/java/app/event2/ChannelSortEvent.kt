package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * 新頻道選擇頻道事件
 */
class ChannelSortEvent(
    val channelId: Int,
    val genre: String,
    val sort: String
) : TrackerEvent()
