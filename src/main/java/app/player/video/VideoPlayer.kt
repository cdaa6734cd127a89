/*
 * Abstracts a video player: it loads a path, controls playback and seeking, reports position and
 * buffering, and takes size and lifecycle callbacks.
 */
package app.player.video

interface VideoPlayer {

    val currentPosition: Int
    val duration: Int
    val bufferPercentage: Int
    val volume: Int

    fun setVideoPath(videoUrl: String)
    fun play()
    fun pause()
    fun resume()
    fun seekTo(videoPosition: Int)
    fun stopPlayback()

    fun setOnVideoSizeChangedBlock(onVideoSizeChangedBlock: (videoWidth: Int, videoHeight: Int) -> Unit)

    fun setPlayerCallback(callback: PlayerCallback?)
}
