/*
 * Logs effective playback of a scheduled channel. buildEvent carries only the schema and name, the
 * same as PlayerEffectivePlayEvent, so all detail goes through buildAppContext: playback settings
 * plus schedule type, schedule id and channel id. All inputs are nullable and passed on as they
 * are, except the schedule type.
 */
package app.analytics.event

import app.actionlog.ActionLogEvent
import app.actionlog.ActionLogEventBuilder
import app.actionlog.PlayerContextBuilder
import app.actionlog.model.LogEvent
import app.actionlog.model.PlayerContext
import java.util.Locale

/**
 * 節目播放
 */
class PlayerEffectivePlayChannelEvent(
    private val resolution: String?,
    private val language: String?,
    private val speed: String?,
    private val volume: Int?,
    private val contentPosition: Int?,
    private val channelId: String?,
    private val scheduleType: String?,
    private val scheduleId: String?,
) : ActionLogEvent() {

    override val eventName: String get() {
        return "PlayerEffectivePlay"
    }

    override val platformIds: IntArray get() {
        return intArrayOf(10)
    }

    override fun buildEvent(builder: ActionLogEventBuilder): LogEvent {
        return builder
            .setSchema("e1f8579b-9878-4c40-b7be-edde50f308b7")
            .setName("PlayerEffectivePlay")
            .build()
    }

    override fun buildAppContext(builder: PlayerContextBuilder): PlayerContext? {
        return builder
            .withPlayback(resolution, speed, language, volume, contentPosition)
            .withSchedule(scheduleType?.uppercase(Locale.getDefault()), scheduleId, channelId)
            .build()
    }
}
