/*
 * Three playback states with no data: Hidden, Paused and Ended.
 */
package app.promo.state

sealed class PlaybackState {
    object Hidden : PlaybackState()
    object Paused : PlaybackState()
    object Ended : PlaybackState()
}
