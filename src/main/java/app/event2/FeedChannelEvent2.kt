package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * Feed and channel are integer ids; source is a required string.
 */
class FeedChannelEvent2(
    val feedId: Int,
    val channelId: Int,
    val source: String
) : TrackerEvent() {
}
