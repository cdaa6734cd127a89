/*
 * Declares pause, volume, seek, episode, resolution and speed operations, which PlayerEventTracker
 * implements by posting analytics events.
 */
package app.player

/**
 * Represents player control capabilities.
 */
interface PlayerController {
    fun pause()
    fun setVolume(volume: Int)
    fun seekTo(positionMillis: Long)
    fun selectEpisode(indexOfEffective: Int)
    fun setResolution(resolution: Int)
    fun setSpeed(speed: Float)
}
