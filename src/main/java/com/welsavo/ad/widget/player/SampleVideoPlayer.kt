/*
 * Wraps VideoView as a VideoPlayer that keeps its own STOPPED, PAUSED or PLAYING state and sends
 * play, pause, resume, completion and error to each registered PlayerCallback. The init block
 * installs the MediaPlayer prepared, completion and error listeners itself. The public setters for
 * those listeners throw, so callers follow playback through setPlayerCallback and
 * setOnVideoSizeChangedBlock instead. Position and duration read 0 while stopped.
 */
package com.welsavo.ad.widget.player

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.AttributeSet
import android.widget.VideoView
import app.player.video.PlayerCallback
import app.player.video.VideoPlayer

class SampleVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : VideoView(context, attrs, defStyleAttr), VideoPlayer {

    private var videoSizeChangedBlock: ((Int, Int) -> Unit)? = null
    private var playbackState = PlaybackState.STOPPED

    /**
     * A set, so registering the same callback twice still delivers each event to it once.
     */
    private val listeners = HashSet<PlayerCallback>()

    override fun setPlayerCallback(callback: PlayerCallback) {
        listeners.add(callback)
    }

    override fun getBufferPercentage(): Int {
        return try {
            super.getBufferPercentage()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Returns 0 while STOPPED without asking VideoView, and 0 if that query throws; getDuration
     * below follows the same rule.
     */
    override fun getCurrentPosition(): Int =
        if (playbackState == PlaybackState.STOPPED) 0 else try {
            super.getCurrentPosition()
        } catch (e: Exception) {
            0
        }

    override fun getDuration(): Int =
        if (playbackState == PlaybackState.STOPPED) 0 else try {
            super.getDuration()
        } catch (e: Exception) {
            0
        }

    /**
     * Gives the music stream volume as a whole percent of its maximum: a current value of 7 out of
     * 15 gives 46.67, which is truncated to 46. A maximum of 0 returns 0 instead of dividing by
     * zero.
     */
    override fun getVolume(): Int {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val current = audio.getStreamVolume(AudioManager.STREAM_MUSIC).toDouble()
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toDouble()
        return if (max <= 0) 0
        else (current / max * 100f).toInt()
    }

    override fun pause() {
        super.pause()
        playbackState = PlaybackState.PAUSED
        listeners.forEach { it.onPause() }
    }

    override fun play() {
        super.start()
        listeners.forEach { it.onPlay() }
        playbackState = PlaybackState.PLAYING
    }

    override fun resume() {
        super.start()
        listeners.forEach { it.onResume() }
        playbackState = PlaybackState.PLAYING
    }

    override fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener) {
        throw UnsupportedOperationException()
    }

    override fun setOnErrorListener(listener: MediaPlayer.OnErrorListener) {
        throw UnsupportedOperationException()
    }

    override fun setOnPreparedListener(l: MediaPlayer.OnPreparedListener?) {
        throw UnsupportedOperationException()
    }

    override fun setOnVideoSizeChangedBlock(onVideoSizeChangedBlock: (Int, Int) -> Unit) {
        videoSizeChangedBlock = onVideoSizeChangedBlock
    }

    /**
     * Skipped when already STOPPED, which includes after completion or an error, because those
     * listeners set STOPPED themselves.
     */
    override fun stopPlayback() {
        if (playbackState == PlaybackState.STOPPED) return
        super.stopPlayback()
        playbackState = PlaybackState.STOPPED
    }

    init {
        setMediaController(null)
        // The size listener is attached again on each prepare and reads videoSizeChangedBlock only
        // when it fires, so the block can be set before or after playback starts.
        super.setOnPreparedListener {
            it.setOnVideoSizeChangedListener { _, width, height ->
                videoSizeChangedBlock?.invoke(width, height)
            }
        }

        super.setOnCompletionListener {
            playbackState = PlaybackState.STOPPED
            // Resets the MediaPlayer and binds it again to this view's surface holder before the
            // callbacks run.
            it.reset()
            it.setDisplay(holder)
            listeners.forEach { it.onCompletion() }
        }

        super.setOnErrorListener { _, _, _ ->
            playbackState = PlaybackState.STOPPED
            listeners.forEach { it.onError() }
            // Returning true marks the error as handled, so VideoView does not go on to call its
            // completion listener.
            true
        }
    }

    /**
     * Defines the state of the media player.
     */
    private enum class PlaybackState {
        STOPPED,
        PAUSED,
        PLAYING
    }
}
