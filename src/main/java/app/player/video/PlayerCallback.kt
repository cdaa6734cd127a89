/*
 * Playback lifecycle notifications that a VideoPlayer delivers to its registered callback.
 */
package app.player.video

interface PlayerCallback {

    fun onPrepared()
    fun onCompletion()
    fun onError()
    fun onPause()
    fun onResume()
}
