/*
 * Drives the player footer view from event-bus traffic. On construction it builds a
 * PlayerFooterView and subscribes to player state, timer and UI events, adding each subscription
 * to the caller's CompositeDisposable, which the caller must dispose to stop updates. Each handler
 * maps an event subtype to view calls and ignores the rest. The seek handler and the timer handler
 * share two fields: a seek drag sets timerEnabled so that timer ticks stop overwriting the
 * preview, and the timer's last duration feeds the remaining-time text while seeking. Public
 * methods forward layout and thumbnail changes to the view.
 */
package app.player.footer

import android.annotation.SuppressLint
import android.view.ViewGroup

import app.eventbus2.EventBus

import app.ext.addTo

import app.player.event2.PlayerState2
import app.player.event2.PlayerUiEvent

import app.torlavia.TorlaviaState

import app.layout.FooterContainer

import androidx.media3.common.util.Util

import java.util.Formatter
import java.util.Locale

import io.reactivex.rxjava3.core.Observable

import io.reactivex.rxjava3.disposables.CompositeDisposable

@SuppressLint("UnsafeOptInUsageError")
class PlaybackControlsPresenter constructor(
    footerContainer: FooterContainer?,
    private val container: ViewGroup,
    private val eventBus: EventBus,
    disposables: CompositeDisposable
) {

    /**
     * True while a seek value is being previewed (seekTo false); while it is true, TimeChange
     * events are dropped.
     */
    private var timerEnabled: Boolean = false
    /**
     * Duration in ms from the latest TimeChange; it stays 0 until the first one arrives.
     */
    private var totalDuration: Long = 0
    private val timeBuilder = StringBuilder()
    /**
     * The Formatter writes into timeBuilder, and getStringForTime clears and refills that builder
     * on each call, so every formatting call shares one buffer and returns its own String.
     */
    private val timeFormatter = Formatter(timeBuilder, Locale.getDefault())
    /**
     * Declared before the init block, so the view exists before any subscription can deliver an
     * event.
     */
    private val view: PlayerFooterView = createView(container, eventBus)

    val progress : Int
        get() = view.rootId

    init {
        eventBus
            .observe(PlayerState2::class.java)
                .subscribe(::handlePlayerEvent)
            .addTo(disposables)

        eventBus
            .observe(app.player.events.PlayerEvents::class.java)
                .subscribe(::handleTimerEvent)
            .addTo(disposables)

        eventBus
            .observe(PlayerUiEvent::class.java)
                .subscribe(::handleOverlayEvent)
            .addTo(disposables)
    }

    private fun handlePlayerEvent(state: PlayerState2) {
        when (state) {
            is PlayerState2.MainControllerState -> {
                // A TorlaviaRecommend trigger hides the root whatever the lock or show flags say.
                when (state.triggerFrom) {
                    is TorlaviaState.TorlaviaRecommend -> {
                        view.hideRoot()
                    }

                    else -> {
                        // Lock-button events toggle the whole root; other events hide the root
                        // when locked and otherwise toggle only the view's normal show state.
                        if (state.triggerFromLockButton) {
                            if (state.lock) {
                                view.hideRoot()
                            } else {
                                view.showRoot()
                            }
                        } else if (state.lock) {
                            view.hideRoot()
                        } else if (state.show) {
                            view.show()
                        } else {
                            view.hide()
                        }

                        // Runs for any shown state, including locked ones, so the seek thumbnail
                        // is cleared and the options are revealed.
                        if (state.show) {
                            view.setThumbnailVisible(false)
                            view.setOptionContainerHidden(false)
                        }
                    }
                }
            }

            is PlayerState2.VideoSourceState -> {
                if (state.live) {
                    view.enterLiveMode()
                } else {
                    view.exitLiveMode()
                }
            }
            is PlayerState2.TouchFinishedState -> {
                when (state.playerState) {
                    is PlayerState2.SeekState -> {
                        view.setOnScroll(false)

                        if (state.mainControllerShow) {
                            view.animateOptionContainer(true)
                        }

                        view.setThumbnailVisible(false)
                    }
                    else -> {}
                }
            }
            is PlayerState2.TouchStartedState -> {
                when (state.playerState) {
                    is PlayerState2.SeekState -> {
                        view.setOnScroll(true)

                        // With the controller already visible, the options animate out; otherwise
                        // the view is shown with the options hidden at once.
                        if (state.mainControllerShow) {
                            view.animateOptionContainer(false)
                        } else {
                            view.show()
                            view.setOptionContainerHidden(true)
                        }

                        view.setThumbnailVisible(true)
                    }
                    else -> {}
                }
            }
            is PlayerState2.SeekValueState -> {
                // Example: seekTo false at position 30000 with totalDuration 90000 sets
                // timerEnabled to true and shows elapsed 00:30 and remaining - 01:00; seekTo true
                // re-enables timer updates.
                timerEnabled = !state.seekTo
                view.setPosition(state.position)
                view.setElapsedText(Util.getStringForTime(timeBuilder, timeFormatter, state.position))
                view.setRemainingText("- " + Util.getStringForTime(timeBuilder, timeFormatter, totalDuration - state.position))
                // The position is truncated to Int for the thumbnail lookup.
                view.loadThumbnail(state.position.toInt())
                view.setTitleText(Util.getStringForTime(timeBuilder, timeFormatter, state.position))
            }
            else -> {}
        }
    }

    private fun handleTimerEvent(event: app.player.events.PlayerEvents) {
        when (event) {
            is app.player.events.PlayerEvents.TimeChange -> {
                // Skipped while timerEnabled is true, so totalDuration also stays frozen at its
                // last value.
                if (!timerEnabled) {
                    totalDuration = event.duration
                    view.updateProgress(event.currentPosition, event.bufferedPosition, event.duration)
                    view.setElapsedText(Util.getStringForTime(timeBuilder, timeFormatter, event.currentPosition))
                    view.setRemainingText("- " + Util.getStringForTime(timeBuilder, timeFormatter, totalDuration - event.currentPosition))
                }
            }
            else -> {}
        }
    }

    private fun handleOverlayEvent(event: PlayerUiEvent) {
        when (event) {
            is PlayerUiEvent.ResolutionDataUpdate -> {
                view.setResolutionClickable(event.isEnable)
                // New resolution data resets the label to the auto resolution string.
                view.setText(container.context.getString(R.string.resolution_auto))
            }
            is PlayerUiEvent.ResolutionChange -> {
                view.setText(event.selectedData.name)
            }
            is PlayerUiEvent.SpeedChange -> {
                view.setSpeedText(event.selectedData.name)
            }
            is PlayerUiEvent.SpeedDataUpdate -> {
                view.setSpeedClickable(event.isEnable)
            }
            is PlayerUiEvent.EpisodeDataUpdate -> {
                view.setEpisodeClickable(event.isEnable)
            }
            is PlayerUiEvent.EpisodeHasNext -> {
                view.setPlayNextVisible(event.hasNext)
            }
            is PlayerUiEvent.SubtitleLanguageUpdate -> {
                view.setSubtitleSettingsVisible(event.subtitleLanguageConfig != null)
            }
            is PlayerUiEvent.SegmentSelected -> {
                view.setSegments(event.option.segments)
            }
            is PlayerUiEvent.TimeBarUpdateBreakpoint -> {
                view.setBreakpoints(event.breakpoint, event.usedBreakpoint)
            }
            is PlayerUiEvent.ThumbnailsList -> {
                view.setThumbnails(event.thumbnails)
            }
            is PlayerUiEvent.OptionsAvailable -> {
                // Unavailable options lock the view.
                view.setLocked(!event.isAvailable)
            }
            is PlayerUiEvent.OptionsResolutionAvailable -> {
                view.setResolutionVisible(event.isAvailable)
            }
            else -> {}
        }
    }

    fun createView(container: ViewGroup, eventBus: EventBus): PlayerFooterView {
        return PlayerFooterView(container, eventBus)
    }

    /**
     * Returns the bus stream of PlaybackState events; nothing in this class posts them.
     */
    fun observeStates(): Observable<PlaybackState> {
        return eventBus.observe(PlaybackState::class.java)
    }

    /**
     * Only adjusts the thumbnail layout; it does not change footer visibility.
     */
    fun hide() {
        view.adjustThumbnailLayout()
    }

    fun setEnabled(enabled: Boolean) {
        view.setThumbnailEnabled(enabled)
    }

    /**
     * start and stop switch the view to the landscape and portrait layouts respectively.
     */
    fun start() {
        view.setLandscapeLayout()
    }

    fun stop() {
        view.setPortraitLayout()
    }

}
