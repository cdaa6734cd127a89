/*
 * Drives the player's overlay controls from events on a shared bus. The constructor builds a
 * PlayerOverlayController2 on the container and subscribes five handlers: two for PlayerState2,
 * and one each for PlayerUiEvent, PlayerOverlayAction and PlayerEvents. The handlers share three
 * visibility flags and the time of the last seek touch, so the volume and brightness sliders,
 * their icons, the main controls and the buffer indicator react together to gestures, lock changes
 * and playback. Volume and brightness values are also written straight to the AudioManager music
 * stream and to the window's brightness attribute. The subscriptions live in the caller's
 * CompositeDisposable and stop only when it is disposed.
 */
package app.player.overlay

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.SystemClock
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import app.eventbus2.EventBus
import app.ext.addTo
import app.player.event2.PlayerState2
import app.player.event2.PlayerUiEvent
import app.player.events.PlayerEvents
import app.ui.playeroverlay.PlayerOverlayAction

class PlayerOverlayController(
    container: ViewGroup,
    val eventBus: EventBus,
    val disposables: CompositeDisposable
) {
    /**
     * Mirrors the last MainControllerState.show; a touch start fades a slider icon in only while
     * this is false.
     */
    private var mainControllerShown = false
    /**
     * True while the volume slider is open after a VolumeUIState; cleared when any volume or light
     * touch finishes, or when the main controller shows while a slider is open.
     */
    private var volumeUiVisible = false
    /**
     * True while the brightness slider is open after a LightUIState; cleared under the same
     * conditions as volumeUiVisible.
     */
    private var lightUiVisible = false
    /**
     * Uptime in milliseconds of the last forward or rewind action; 0 means none since the last
     * playback start.
     */
    private var lastTouchTime: Long = 0

    /**
     * Built during construction, after eventBus is assigned, so createController can pass it on.
     */
    val controller = createController(container)

    /**
     * Despite its name, this turns the buffer progress on; it is posted with a delay when playback
     * stops soon after a seek.
     */
    private val hideBufferRunnable: Runnable = Runnable {
        controller.setBufferProgressVisible(true)
    }

    init {
        val audioManager = container.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The container's context must be an Activity, or this cast throws; its window attributes
        // are read once here and reused for every brightness change.
        val activity = container.context as Activity
        val window = activity.window
        val layoutParams = window.attributes

        // Every PlayerState2 event reaches both this subscriber and the one below; this one
        // handles value and touch states, the other only MainControllerState.
        eventBus
            .observe(PlayerState2::class.java)
            .subscribe { handlePlayerEvent(this, audioManager, layoutParams, window, it) }
            .addTo(disposables)

        eventBus
            .observe(PlayerUiEvent::class.java)
            .subscribe { handleGestureState(this, it) }
            .addTo(disposables)

        eventBus
            .observe(PlayerState2::class.java)
            .subscribe { handlePlaybackState(this, it) }
            .addTo(disposables)

        eventBus
            .observe(PlayerOverlayAction::class.java)
            .subscribe { handleTouchEvent(this, it) }
            .addTo(disposables)

        eventBus
            .observe(PlayerEvents::class.java)
            .subscribe { handleVisibilityEvent(this, container, it) }
            .addTo(disposables)
    }

    fun createController(container: ViewGroup): PlayerOverlayController2 {
        return PlayerOverlayController2(container, eventBus)
    }

    fun release() {
        controller.resizeIndicators()
    }

    open val currentLevel: Int
        get() = controller.viewId

    /**
     * Each access returns a new bus stream of PlayerOverlayState events.
     */
    open val overlayStates: Observable<PlayerOverlayState>
        get() = eventBus.observe(PlayerOverlayState::class.java)

    companion object {
        @JvmStatic
        private fun handlePlayerEvent(
            l: PlayerOverlayController,
            audioManager: AudioManager,
            layoutParams: WindowManager.LayoutParams,
            window: Window,
            e: PlayerState2
        ) {
            // A volume event always sets the music stream to realValue truncated to Int; the
            // progress bar updates only for user-driven changes.
            if (e is PlayerState2.VolumeValueState) {
                if (e.fromUser) {
                    // Example: a percentage of 0.03 gives i = 3, which is shown as 5; 0.004 gives
                    // 0 and 0.06 gives 6, and both are shown as computed.
                    val i = (e.calculatorResult.percentage * 100).toInt()
                    // Small non-zero levels are shown as 5
                    if (1 <= i && i < 6) {
                        l.controller.setVolumeProgress(5)
                    } else {
                        l.controller.setVolumeProgress(i)
                    }
                }

                audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    e.calculatorResult.realValue.toInt(),
                    0
                )
            } else if (e is PlayerState2.LightValueState) {
                if (e.fromUser) {
                    val i = (e.calculatorResult.percentage * 100).toInt()
                    if (1 <= i && i < 6) {
                        l.controller.setLightProgress(5)
                    } else {
                        l.controller.setLightProgress(i)
                    }
                }
                // The same captured params object is changed and assigned back, so the window
                // applies the new brightness.
                layoutParams.screenBrightness = e.calculatorResult.realValue
                window.attributes = layoutParams
            } else if (e is PlayerState2.TouchStartedState) {
                val playerState = e.playerState

                // Starting a volume touch opens its slider unless it is already open. It fades the
                // volume icon in only when neither the main controls nor the slider are up, and it
                // closes the brightness side.
                if (playerState is PlayerState2.VolumeState) {
                    if (!l.volumeUiVisible) {
                        l.controller.expandVolumeProgress()
                    }
                    if (!l.mainControllerShown && !l.volumeUiVisible) {
                        l.controller.fadeVolumeIcon(true)
                    }
                    l.controller.fadeBrightnessIcon(false)
                    l.controller.collapseLightProgress()
                } else if (playerState is PlayerState2.LightState) {
                    if (!l.lightUiVisible) {
                        l.controller.expandLightProgress()
                    }
                    if (!l.mainControllerShown && !l.lightUiVisible) {
                        l.controller.fadeBrightnessIcon(true)
                    }
                    l.controller.fadeVolumeIcon(false)
                    l.controller.collapseVolumeProgress()
                } else if (playerState is PlayerState2.SeekState) {
                    // A seek gesture hides the overlay while it runs; finishing it shows the
                    // controls again.
                    l.controller.hide()
                }
            } else if (e is PlayerState2.TouchFinishedState) {
                val playerState = e.playerState

                // Finishing either slider gesture clears both flags, so a later
                // MainControllerState treats no slider as open.
                if (playerState is PlayerState2.VolumeState) {
                    l.volumeUiVisible = false
                    l.lightUiVisible = false
                    l.controller.fadeVolumeIcon(false)
                    l.controller.collapseVolumeProgress()
                } else if (playerState is PlayerState2.LightState) {
                    l.volumeUiVisible = false
                    l.lightUiVisible = false
                    l.controller.fadeBrightnessIcon(false)
                    l.controller.collapseLightProgress()
                } else if (playerState is PlayerState2.SeekState) {
                    l.controller.showControls()
                }
            }
        }

        @JvmStatic
        private fun handleGestureState(l: PlayerOverlayController, c: PlayerUiEvent) {
            if (c is PlayerUiEvent.VolumeUIState) {
                l.volumeUiVisible = c.isShow

                if (c.isShow) {
                    l.controller.expandVolumeProgress()
                } else {
                    l.controller.collapseVolumeProgress()
                    // When the slider is hidden, its icon fades out only if isShowIcon is also
                    // false; otherwise the icon stays.
                    if (!c.isShow && !c.isShowIcon) {
                        l.controller.fadeVolumeIcon(false)
                    }
                }
            } else if (c is PlayerUiEvent.LightUIState) {
                l.lightUiVisible = c.isShow

                if (c.isShow) {
                    l.controller.expandLightProgress()
                } else {
                    l.controller.collapseLightProgress()
                    if (!c.isShow && !c.isShowIcon) {
                        l.controller.fadeBrightnessIcon(false)
                    }
                }
            }
        }

        @JvmStatic
        private fun handlePlaybackState(l: PlayerOverlayController, e: PlayerState2) {
            if (e is PlayerState2.MainControllerState) {
                // Recorded before the trigger check, so touch-start logic sees the value even for
                // events raised by volume or light gestures.
                l.mainControllerShown = e.show

                l.controller.updateTouchEnabled(e.show)

                // Events triggered by a volume or light gesture change no visibility here, leaving
                // the sliders to the gesture handlers.
                if (e.triggerFrom !is PlayerState2.VolumeState && e.triggerFrom !is PlayerState2.LightState) {
                    // Lock-button events follow the lock state alone: locked hides and unlocked
                    // shows the controls, whatever show says.
                    if (e.triggerFromLockButton) {
                        if (e.lock) {
                            l.controller.hide()
                        } else {
                            l.controller.showControls()
                        }
                    } else if (e.lock) {
                        l.controller.hide()
                    } else if (e.show) {
                        // Showing while a slider is open closes both sliders and resets their
                        // flags instead of showing the controls. For example, with volume open,
                        // the brightness icon fades in and both bars collapse.
                        val b = l.volumeUiVisible || l.lightUiVisible
                        if (b) {
                            if (l.volumeUiVisible) {
                                l.controller.fadeBrightnessIcon(true)
                            }
                            if (l.lightUiVisible) {
                                l.controller.fadeVolumeIcon(true)
                            }
                            l.controller.collapseVolumeProgress()
                            l.controller.collapseLightProgress()
                            l.volumeUiVisible = false
                            l.lightUiVisible = false
                        } else {
                            l.controller.showControls()
                        }
                    } else {
                        val b = l.lightUiVisible || l.volumeUiVisible
                        // Hiding with no slider open hides everything; with one open, only the
                        // opposite icon fades out and the open slider stays.
                        if (!b) {
                            l.controller.hide()
                        } else {
                            if (l.lightUiVisible) {
                                l.controller.fadeVolumeIcon(false)
                            }
                            if (l.volumeUiVisible) {
                                l.controller.fadeBrightnessIcon(false)
                            }
                        }
                    }
                }
            }
        }

        @JvmStatic
        private fun handleTouchEvent(l: PlayerOverlayController, f: PlayerOverlayAction) {
            // Only forward and rewind actions count as seek touches for the buffer delay below.
            if (f is PlayerOverlayAction.ForwardAction || f is PlayerOverlayAction.RewindAction) {
                l.lastTouchTime = SystemClock.uptimeMillis()
            }
        }

        @JvmStatic
        private fun handleVisibilityEvent(l: PlayerOverlayController, container: ViewGroup, a: PlayerEvents) {
            if (a is PlayerEvents.Stopped) {
                val now = SystemClock.uptimeMillis()
                // Shortly after a seek action, show the buffer progress with a delay
                if (now - l.lastTouchTime < 1000) {
                    // removeCallbacks first keeps at most one pending post. Example: a rewind at
                    // uptime 5000 and a stop at 5400 give 400 < 1000, so the buffer shows near
                    // 6400 unless playback starts first.
                    container.removeCallbacks(l.hideBufferRunnable)
                    container.postDelayed(l.hideBufferRunnable, 1000)
                } else {
                    l.controller.setBufferProgressVisible(true)
                }
            } else if (a is PlayerEvents.PlayStarted) {
                // Resetting to 0 makes the next stop show the buffer at once unless another seek
                // happens; removing the runnable keeps a pending post from showing it again.
                l.lastTouchTime = 0
                container.removeCallbacks(l.hideBufferRunnable)
                l.controller.setBufferProgressVisible(false)
            }
        }
    }
}
