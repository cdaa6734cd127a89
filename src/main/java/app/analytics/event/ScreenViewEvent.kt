/*
 * Logs entry to any screen as an event that has only a schema and a name. The class takes no
 * parameters.
 */
package app.analytics.event

import app.actionlog.ActionLogEvent
import app.actionlog.ActionLogEventBuilder
import app.actionlog.model.LogEvent

/**
 * 進入任一畫面
 */
class ScreenViewEvent : ActionLogEvent() {

    override val eventName: String get() {
        return "ScreenView"
    }

    /**
     * Each read returns a new one-element array.
     */
    override val platformIds: IntArray get() {
        return intArrayOf(10)
    }

    override fun buildEvent(builder: ActionLogEventBuilder): LogEvent {
        return builder
            .setSchema("e4b4cd08-cd0e-46d9-aeed-6b694d0474a9")
            .setName("ScreenView")
            .build()
    }
}
