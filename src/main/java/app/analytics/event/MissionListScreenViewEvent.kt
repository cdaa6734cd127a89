/*
 * Logs entry to the mission list page. buildEvent records the screen id and the given mission id
 * under a fixed schema.
 */
package app.analytics.event

import app.actionlog.ActionLogEvent
import app.actionlog.ActionLogEventBuilder
import app.actionlog.model.LogEvent

/**
 * 進入任務清單頁(活動清單頁)
 */
class MissionListScreenViewEvent(private val missionId: String) : ActionLogEvent() {

    override val eventName: String get() {
        return "MissionListScreenView"
    }

    override val platformIds: IntArray get() {
        return intArrayOf(10)
    }

    override fun buildEvent(builder: ActionLogEventBuilder): LogEvent {
        // Only screenId can be null here, and it is then replaced by the placeholder. missionId
        // goes in unchanged.
        return eventBuilder
            .setSchema("de7d0842-9661-4a21-bda6-e3334488f291")
            .setName("MissionListScreenView")
            .putProperty("screen_id", screenId ?: "__UNDEFINED_DEFAULT_VALUE__")
            .putProperty("mission_id", missionId)
            .build()
    }
}
