package player.fast.middleware

/**
 * A playback position and the accumulated play time, both in milliseconds.
 */
data class PlaybackProgress(
    val positionMs: Long,
    val accumulateMs: Long
)
