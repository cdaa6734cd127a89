package com.welsavo.app.brivetec.player

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.media.AudioManager
import android.view.ScaleGestureDetector
import android.view.View
import app.eventbus2.EventBus
import app.ext.addTo
import app.gesture.volume.VolumeGestureHandler
import app.player.controls.PlayerOverlayLayout
import app.player.event2.PlayerState2
import app.player.event2.PlayerUiEvent
import app.player.events.PlayerEvents
import app.player.gesture.FastRewindEventHandler
import app.player.gesture.SeekGestureEventHandler
import app.player.state.PlayerStateParameter
import app.player.state3.PlayerStateActionHandler
import app.player.state3.PlayerStateIdleHandler
import app.player2.PlayerWrapper
import app.playerheader.ControlAction
import app.transmitter2.EventRelay
import app.transmitter2.PlayerStateTransmitter
import app.transmitter2.StateTransmitter
import gesture.light.LightGestureEventHandler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import media.Playable
import seek.DoubleSpeedSlider
import seek.SeekController
import seek.VerticalSeekSlider
import seek.VolumeSlider
import ui.touch.SwipeTouchListener
import ui.touch.TouchDetailEvent
import ui.touch.TouchDetailListener
import util.DimensionUtil

/**
 * Joins a player to the bus its control components read and post on: the player's state, position
 * and subtitles reach the components, their commands reach the player, and touches on the player go
 * through the gesture transmitters to the bus, those the current theme accepts.
 */
internal class PlayerControlsBridge(
    private val activity: Activity,
    private val eventBus: EventBus,
    private val parameter: PlayerStateParameter,
    private val player: () -> PlayerWrapper?,
    private val accepts: (Any) -> Boolean,
) {
    val disposables = CompositeDisposable()

    private val relay = EventRelay()

    private fun position() = player()?.currentPosition ?: 0L

    private fun duration() = player()?.duration?.coerceAtLeast(0L) ?: 0L

    fun orientation() = when (activity.resources.configuration.orientation) {
        Configuration.ORIENTATION_PORTRAIT -> PlayerOverlayLayout.Orientation.PORTRAIT
        else -> PlayerOverlayLayout.Orientation.LANDSCAPE
    }

    /**
     * Touches on view become player states; a pinch goes to scaleGestureDetector.
     */
    fun attachTouch(view: View, scaleGestureDetector: ScaleGestureDetector? = null) {
        val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        listOf(
            PlayerStateTransmitter(parameter),
            SeekGestureEventHandler(
                DoubleSpeedSlider({ view.width }, { position().toFloat() }, { 0F }, { duration().toFloat() })
            ),
            FastRewindEventHandler(SeekController(::position, ::duration)) { parameter.isLive },
            VolumeGestureHandler(
                VolumeSlider(
                    { view.height },
                    { audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() },
                    { 0F },
                    { audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat() },
                ),
                ::orientation,
            ),
            LightGestureEventHandler(
                VerticalSeekSlider(
                    { view.height },
                    { activity.window.attributes.screenBrightness.takeIf { it > 0F } ?: 0.5F },
                    { 0.01F },
                    { 1F },
                ),
                ::orientation,
            ),
            PlayerStateIdleHandler(parameter),
            PlayerStateActionHandler(parameter),
            StateTransmitter(),
        ).forEach(relay::connect)
        relay.subject.subscribe { state ->
            if (!accepts(state)) return@subscribe
            when (state) {
                is PlayerState2 -> eventBus.post(PlayerState2::class.java, state)
                is PlayerUiEvent -> eventBus.post(PlayerUiEvent::class.java, state)
            }
        }.addTo(disposables)
        SwipeTouchListener(DimensionUtil.dpToPx(10F), view, scaleGestureDetector).setListener(
            object : TouchDetailListener {
                override fun onTouchDetail(touchDetail: TouchDetailEvent) {
                    relay.sendTouchDetail(touchDetail)
                }
            }
        )
    }

    /**
     * The player's playing, pausing, buffering, position and subtitle cues go to the bus.
     */
    fun attachPlayer(player: PlayerWrapper) {
        player.addListener(object : PlayerWrapper.Listener {
            override fun onPlay(playable: Playable) {
                eventBus.post(PlayerEvents::class.java, PlayerEvents.PlayStarted(false))
            }

            override fun onPause(playable: Playable) {
                eventBus.post(PlayerEvents::class.java, PlayerEvents.Paused())
            }

            override fun onPrepared(playable: Playable) {}

            override fun onBuffering(playable: Playable) {}

            override fun onComplete(playable: Playable) {
                eventBus.post(PlayerEvents::class.java, PlayerEvents.Stopped)
            }

            override fun onTimelineChanged(playable: Playable, timelineType: Int) {}
        })
        // Loading shows while the player buffers, each time, and goes when it is ready again.
        player.addCallback(object : PlayerWrapper.PlaybackCallback {
            override fun onLoadStarted(playable: Playable) {}

            override fun onReady(playable: Playable) {
                eventBus.post(PlayerState2::class.java, PlayerState2.LoadingSourceState(false))
            }

            override fun onBuffering(playable: Playable) {
                eventBus.post(PlayerState2::class.java, PlayerState2.LoadingSourceState(true))
            }

            override fun onFirstPlaybackState(playable: Playable) {}

            override fun onEnded(playable: Playable) {}

            override fun onReasonChanged(playable: Playable, reason: Int) {}
        })
        player.addPositionListener { position, bufferedPosition, duration, _, _, _ ->
            eventBus.post(PlayerEvents::class.java, PlayerEvents.TimeChange(position, bufferedPosition, duration))
        }
        player.addForwardingListener { cueGroup ->
            eventBus.post(PlayerEvents::class.java, PlayerEvents.SubtitleUpdate(cueGroup.cues))
        }
    }

    /**
     * The sponsor logos are sized to frame: now, once it is laid out, and whenever its size changes.
     */
    fun postLogoSize(frame: View) {
        frame.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                eventBus.post(PlayerUiEvent::class.java, PlayerUiEvent.ScSponsorLogoUpdateSize(right - left, bottom - top))
            }
        }
        frame.takeIf { it.width > 0 }?.let {
            eventBus.post(PlayerUiEvent::class.java, PlayerUiEvent.ScSponsorLogoUpdateSize(it.width, it.height))
        }
    }

    /**
     * The components' commands act on the player: the middle button plays or pauses, a chosen
     * speed is applied, a finished seek goes to its position, back closes the screen. onNext runs
     * when the footer asks for what comes next, onRetry when the error overlay's retry is tapped.
     */
    fun observeCommands(onNext: () -> Unit, onRetry: () -> Unit) {
        eventBus.observe(PlayerEvents::class.java).subscribe { event ->
            val player = player() ?: return@subscribe
            when (event) {
                is PlayerEvents.Seeking -> if (player.isPlaying) player.pause() else player.play()
                is PlayerEvents.SpeedSelected -> {
                    player.setPlaybackSpeed(event.selectedData.speedValue)
                    eventBus.post(PlayerUiEvent::class.java, PlayerUiEvent.SpeedChange(event.selectedData))
                }
                is PlayerEvents.Ended -> onNext()
                is PlayerEvents.Resumed -> onRetry()
                else -> {}
            }
        }.addTo(disposables)
        eventBus.observe(PlayerState2::class.java).subscribe { state ->
            if (state is PlayerState2.SeekValueState && state.seekTo) player()?.seekTo(state.position)
        }.addTo(disposables)
        eventBus.observe(ControlAction::class.java).subscribe { action ->
            if (action is ControlAction.Back) activity.finish()
        }.addTo(disposables)
    }
}
