/*
 * Closed set of playback commands where only Seek carries data: a target position in milliseconds
 * and whether to play once ready.
 */
package ui.state

sealed class PlaybackCommand {
    object Playing : PlaybackCommand()
    object Paused : PlaybackCommand()
    object Buffering : PlaybackCommand()
    class Seek(val positionInMillis: Long, val playWhenReady: Boolean) : PlaybackCommand()
    object Stopped : PlaybackCommand()
}
