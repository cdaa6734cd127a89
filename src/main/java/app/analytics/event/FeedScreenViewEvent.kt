/*
 * Logs a view of a list page identified by a channel id and a feed id. buildEvent adds both ids,
 * as decimal strings, beside the screen id under a fixed schema.
 */
package app.analytics.event

import app.actionlog.ActionLogEvent
import app.actionlog.ActionLogEventBuilder
import app.actionlog.model.LogEvent

/**
 * 進入任一帶 channel_id + feed_id 的內容列表頁
 */
class FeedScreenViewEvent(private val channelId: Int, private val feedId: Int) : ActionLogEvent() {

    override val eventName: String get() {
        return "FeedScreenView"
    }

    override val platformIds: IntArray get() {
        return intArrayOf(10)
    }

    override fun buildEvent(builder: ActionLogEventBuilder): LogEvent {
        // The ints become strings, so channelId 3 gives "3". A null screenId falls back to the
        // placeholder string.
        return eventBuilder
            .setSchema("4c7a7b26-51d7-42d3-9013-a7f364d47bfe")
            .setName("FeedScreenView")
            .putProperty("screen_id", screenId ?: "__UNDEFINED_DEFAULT_VALUE__")
            .putProperty("channel_id", channelId.toString())
            .putProperty("feed_id", feedId.toString())
            .build()
    }
}
