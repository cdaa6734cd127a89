/*
 * Holds one reading of player position, duration, video size, rotation and speed.
 */
package app.clips.playback

internal data class ClipPlaybackSnapshot(
    val positionMs: Long,
    val durationMs: Long,
    val videoWidth: Int?,
    val videoHeight: Int?,
    val rotationDegrees: Int,
    val playingSpeed: Float?,
)
