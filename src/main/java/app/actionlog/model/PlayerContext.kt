package app.actionlog.model

import java.io.Serializable

/**
 * The player's state that an action-log event carries; either [schedule] (live) or [video] is set.
 */
data class PlayerContext(
    val schedule: ScheduleDetails?,
    val video: VideoDetails?,
    val playbackQuality: String,
    val playbackSpeed: String,
    val closedCAPTION: String,
    val volume: Int,
    val timeProgress: Int
) : Serializable
