/*
 * Describes a drama-info screen view as an action-log event. The getters give the event name and
 * target platform, and buildEvent puts the drama id into a LogEvent under a fixed schema.
 */
package app.analytics.event

import app.actionlog.ActionLogEvent
import app.actionlog.ActionLogEventBuilder
import app.actionlog.model.LogEvent

class DramaInfoScreenViewEvent(
    private val dramaId: String
) : ActionLogEvent() {

    override val eventName: String get() {
        return "DramaInfoScreenView"
    }

    override val platformIds: IntArray get() {
        return intArrayOf(10)
    }

    override fun buildEvent(builder: ActionLogEventBuilder): LogEvent {
        // A null screenId is logged as the placeholder string. video_type and video_id always
        // carry that placeholder.
        return eventBuilder
            .setSchema("712ab628-7e73-47c2-92ae-c95236f6a3d6")
            .setName("DramaInfoScreenView")
            .putProperty("screen_id", screenId ?: "__UNDEFINED_DEFAULT_VALUE__")
            .putProperty("drama_id", dramaId)
            .putProperty("video_type", "__UNDEFINED_DEFAULT_VALUE__")
            .putProperty("video_id", "__UNDEFINED_DEFAULT_VALUE__")
            .build()
    }
}
