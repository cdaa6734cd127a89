package app.analytics.event

import app.actionlog.ActionLogEvent
import app.actionlog.ActionLogEventBuilder
import eventdata.ActionEvent

/**
 * 進入任一畫面
 */
class ScreenViewEvent : ActionLogEvent() {

    override fun getEventName(): String {
        return "ScreenView"
    }

    override fun getPlatformIds(): IntArray? {
        return intArrayOf(10)
    }

    /**
     * Sends no properties, so every screen logs the same name and schema.
     */
    override fun buildEvent(builder: ActionLogEventBuilder): ActionEvent? {
        return builder
            .setSchema("e4b4cd08-cd0e-46d9-aeed-6b694d0474a9")
            .setName("ScreenView")
            .build()
    }
}
