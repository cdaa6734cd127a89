/*
 * Logs the moment a video actually starts playing. The event part holds just the schema and name,
 * the same as the channel variant. buildAppContext supplies the detail: the playback state plus
 * the drama id, video type and video id. The two variants differ only in calling withVideo instead
 * of withSchedule.
 */
package app.analytics.event

import app.actionlog.ActionLogEvent
import app.actionlog.ActionLogEventBuilder
import app.actionlog.PlayerContextBuilder
import app.actionlog.model.LogEvent
import app.actionlog.model.PlayerContext

/**
 * 影片實際開始播放
 */
class PlayerEffectivePlayEvent(
    private val resolution: String?,
    private val language: String?,
    private val speed: String?,
    private val volume: Int?,
    private val contentPosition: Int?,
    private val dramaId: String?,
    private val videoType: String?,
    private val videoId: String?,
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
        // Nullable values are passed through unchanged, and no placeholder is put in their place
        // here.
        return builder
            .withPlayback(resolution, speed, language, volume, contentPosition)
            .withVideo(dramaId, videoType, videoId)
            .build()
    }
}
