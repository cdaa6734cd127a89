/*
 * Logs a manual change to a player setting during channel playback. buildEvent records what
 * changed as an action and value pair. buildAppContext records the previous* playback fields and
 * the schedule context. It shares its event name and schema with PlayerSettingEvent and differs
 * only in using schedule ids instead of video ids.
 */
package app.analytics.event

import app.actionlog.ActionLogEvent
import app.actionlog.ActionLogEventBuilder
import app.actionlog.PlayerContextBuilder
import app.actionlog.model.LogEvent
import app.actionlog.model.PlayerContext
import java.util.Locale

/**
 * 使用者手動修改畫質、字幕語言、播放速度等設定
 */
class PlayerSettingChannelEvent(
    private val previousResolution: String?,
    private val previousLanguage: String?,
    private val previousSpeed: String?,
    private val previousVolume: Int?,
    private val previousContentPosition: Int?,
    private val channelId: String?,
    private val scheduleType: String?,
    private val scheduleId: String?,
    private val action: String,
    private val value: String?
) : ActionLogEvent() {

    override val eventName: String get() {
        return "PlayerSetting"
    }

    override val platformIds: IntArray get() {
        return intArrayOf(10)
    }

    override fun buildEvent(builder: ActionLogEventBuilder): LogEvent {
        return builder
            .setSchema("221d1bf5-62f2-460e-86e2-6a7f5ec4853a")
            .setName("PlayerSetting")
            .putProperty("action", action)
            .putProperty("value", value ?: "__UNDEFINED_DEFAULT_VALUE__")
            .build()
    }

    override fun buildAppContext(builder: PlayerContextBuilder): PlayerContext? {
        return builder
            .withPlayback(
                previousResolution,
                previousSpeed,
                previousLanguage,
                previousVolume,
                previousContentPosition
            )
            .withSchedule(scheduleType?.uppercase(Locale.getDefault()), scheduleId, channelId)
            .build()
    }

    companion object
}
