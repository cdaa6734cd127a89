/*
 * Optional callbacks, with empty defaults, for index changes and playback finishing.
 */
package app.player4

interface PlaybackListener {
    fun onIndexChanged(prev: Int, next: Int) {}

    fun onFinished() {}
}
