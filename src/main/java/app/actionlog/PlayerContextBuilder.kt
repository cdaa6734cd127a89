/*
 * Collects video, schedule and playback fields, where each setter overwrites its earlier values,
 * including with nulls. build turns them into a PlayerContext that holds either schedule details
 * or video details, never both. The choice depends on whether all three schedule fields are
 * present.
 */
package app.actionlog

import app.actionlog.model.EpisodeDetails
import app.actionlog.model.PlayerContext
import app.actionlog.model.ProgramDetails
import app.actionlog.model.ScheduleDetails
import app.actionlog.model.VideoDetails
import app.support.isNotBlankText

class PlayerContextBuilder {

  private var dramaId: String? = null

  private var videoId: String? = null

  private var videoType: String? = null

  private var scheduleType: String? = null

  private var scheduleId: String? = null

  private var channelId: String? = null

  private var quality: String? = null

  private var speed: String? = null

  private var caption: String? = null

  private var volume: Int? = null

  private var second: Int? = null

  fun withVideo(
    dramaId: String?,
    videoType: String?,
    videoId: String?
  ): PlayerContextBuilder {
    this.dramaId = dramaId
    this.videoType = videoType
    this.videoId = videoId

    return this
  }

  fun withSchedule(
    scheduleType: String?,
    scheduleId: String?,
    channelId: String?
  ): PlayerContextBuilder {
    this.scheduleType = scheduleType
    this.scheduleId = scheduleId
    this.channelId = channelId

    return this
  }

  fun withPlayback(
    quality: String?,
    speed: String?,
    caption: String?,
    volume: Int?,
    second: Int?
  ): PlayerContextBuilder {
    this.quality = quality
    this.speed = speed
    this.caption = caption
    this.volume = volume
    this.second = second

    return this
  }

  fun build(): PlayerContext {
    // Live only when all three schedule fields pass isNotBlankText. For example, a type and
    // channel with a blank schedule id count as not live, so video details are built instead.
    val isOnLive = scheduleType.isNotBlankText() && scheduleId.isNotBlankText() && channelId.isNotBlankText()

    return PlayerContext(
      schedule = if (isOnLive) {
        ScheduleDetails(
          program = ProgramDetails(
            type = scheduleType ?: "__UNDEFINED_DEFAULT_VALUE__",
            id = scheduleId ?: "__UNDEFINED_DEFAULT_VALUE__"
          ),
          channelId = channelId ?: "__UNDEFINED_DEFAULT_VALUE__"
        )
      } else {
        null
      },
      video = if (isOnLive.not()) {
        // When not live, any missing drama, type or video id becomes the undefined marker rather
        // than dropping the video block.
        VideoDetails(
          dramaID = dramaId ?: "__UNDEFINED_DEFAULT_VALUE__",
          episode = EpisodeDetails(
            type = videoType ?: "__UNDEFINED_DEFAULT_VALUE__",
            id = videoId ?: "__UNDEFINED_DEFAULT_VALUE__"
          )
        )
      } else {
        null
      },
      playbackQuality = quality ?: "__UNDEFINED_DEFAULT_VALUE__",
      playbackSpeed = speed ?: "__UNDEFINED_DEFAULT_VALUE__",
      closedCAPTION = caption ?: "__UNDEFINED_DEFAULT_VALUE__",
      volume = volume ?: -1,
      timeProgress = second ?: -1
    )
  }
}
