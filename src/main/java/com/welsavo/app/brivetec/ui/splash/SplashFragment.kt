/*
 * Plays a bundled splash video in a frameless full-screen dialog and dismisses itself when
 * playback ends or fails. onStart builds a player wired to the texture view and loads the asset
 * from the last saved position, and onStop releases it. A position listener keeps playbackPosition
 * current, so a stop and start resumes rather than restarts. Dismissal invokes the optional
 * listener once, then drops it.
 */
package com.welsavo.app.brivetec.ui.splash

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import app.ui.binding.VideoTextureBinding
import media.Playable
import media.UriSource
import player.Description
import app.player2.PlayerWrapper
import app.logging.Logger

class SplashFragment : DialogFragment() {
    companion object {
        fun newInstance(): SplashFragment {
            return SplashFragment()
        }
    }

    /**
     * Log tag for the playback error.
     */
    private val TAG = SplashFragment::class.java.simpleName

    private lateinit var binding: VideoTextureBinding

    private var player: PlayerWrapper? = null
    /**
     * Last reported position in the media, used as the start point by startPlayback; 0 on first
     * load.
     */
    private var playbackPosition = 0L

    private var onDismissListener: (() -> Unit)? = null

    /**
     * Must run after onCreateView, since it binds the player to binding.videoTexture and sizes
     * binding.rootLayout.
     */
    private fun initPlayer() {
        val player = Description.obtainPlayer(context)
        player.attachTextureView(binding.videoTexture)
        player.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                Logger.logError(TAG, "Play splash fail.", error)
                dismiss()
            }

            @SuppressLint("UnsafeOptInUsageError")
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                // Pixel width is scaled by the pixel aspect ratio, e.g. 1920x1080 with ratio 1.0
                // gives about 1.778. A zero width or height falls back to 1 to avoid dividing by
                // zero.
                val videoAspectRatio =
                    if (videoSize.height == 0 || videoSize.width == 0) 1f
                    else videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height
                // True for 0 or 180 degrees, where the ratio is used as is. For 90 the 1.778
                // example becomes 1/1.778, about 0.5625.
                val rotated = videoSize.unappliedRotationDegrees == 0 ||
                        videoSize.unappliedRotationDegrees == 180
                // Videos turned by 90 or 270 degrees use the inverted ratio
                runCatching {
                    binding.rootLayout.setAspectRatio(if (rotated) videoAspectRatio else 1f / videoAspectRatio)
                }
            }
        })
        player.addPositionListener { position, _, _, _, _, _ ->
            playbackPosition = position
        }
        player.addCallback(object : PlayerWrapper.PlaybackCallback {
            override fun onReady(playable: Playable) {}

            override fun onEnded(playable: Playable) {
                dismiss()
            }

            override fun onFirstPlaybackState(playable: Playable) {}

            override fun onLoadStarted(playable: Playable) {}

            override fun onReasonChanged(playable: Playable, timelineType: Int) {}

            override fun onBuffering(playable: Playable) {}
        })
        this.player = player
    }

    private fun startPlayback() {
        val splashUri = Uri.parse("file:///android_asset/splash_animation_fhd.mp4")
        // Does nothing when no player has been built.
        player?.loadAtPosition(UriSource(context, splashUri), playbackPosition)
    }

    private fun releasePlayer() {
        player?.release()
    }

    fun setOnDismissListener(onDismissListener: (() -> Unit)?) {
        this.onDismissListener = onDismissListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_FRAME,
            android.R.style.Theme_Wallpaper_NoTitleBar_Fullscreen
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VideoTextureBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The listener is cleared after it runs, so it fires at most once for each time it is set.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
        onDismissListener = null
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // onStart runs first and sets player, so this branch only acts if player is still null
        // here.
        if (player == null) {
            initPlayer()
            startPlayback()
        }
    }

    override fun onStart() {
        super.onStart()
        // Builds a new player on every start, replacing the one released in onStop.
        initPlayer()
        startPlayback()
    }

    override fun onStop() {
        releasePlayer()
        super.onStop()
    }
}
