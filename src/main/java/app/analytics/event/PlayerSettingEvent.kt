/*
 * Logs a manual change to quality, subtitle language, speed or a similar setting during video
 * playback. The event carries the action and value. The app context carries the previous* playback
 * fields together with the drama id, video type and video id. It mirrors
 * PlayerSettingChannelEvent, with video context in place of schedule context.
 */
package app.analytics.event

import app.actionlog.ActionLogEvent
import app.actionlog.ActionLogEventBuilder
import app.actionlog.PlayerContextBuilder
import app.actionlog.model.LogEvent
import app.actionlog.model.PlayerContext

/**
 * 使用者手動修改畫質、字幕語言、播放速度等設定
 */
class PlayerSettingEvent(
    private val previousResolution: String?,
    private val previousLanguage: String?,
    private val previousSpeed: String?,
    private val previousVolume: Int?,
    private val previousContentPosition: Int?,
    private val dramaId: String?,
    private val videoType: String?,
    private val videoId: String?,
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
            .withVideo(dramaId, videoType, videoId)
            .build()
    }

    companion object
}
