/*
 * Drives a banner view from player events on a shared EventBus. It builds the view in the given
 * container, then subscribes to player state and playback events to show it, hide it or swap its
 * icon. Both subscriptions go into the caller's CompositeDisposable, so disposing that stops all
 * updates. Taps travel back over the same bus as ViewEvent.
 */
package app.banner2

import android.view.ViewGroup
import app.eventbus2.EventBus
import app.ext.addTo
import app.player.event2.PlayerState2
import app.player.events.PlayerEvents
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

class BannerController(
    container: ViewGroup,
    private val eventBus: EventBus,
    disposables: CompositeDisposable
) {
    /**
     * Initialized before the init block runs, because Kotlin runs property initializers and init
     * in declaration order, so the handlers always find a view.
     */
    private val view = createView(container, eventBus)

    init {
        with(disposables) {
            eventBus.observe(PlayerState2::class.java)
                .subscribe { onPlayerEvent(it) }
                .addTo(this)

            eventBus.observe(PlayerEvents::class.java)
                .subscribe { onPlaybackEvent(it) }
                .addTo(this)
        }
    }

    private fun onPlayerEvent(event: PlayerState2) {
        when (event) {
            is PlayerState2.MainControllerState -> {
                when {
                    // A lock-button change decides on lock alone, so unlocking shows the banner
                    // even when show is false.
                    event.triggerFromLockButton -> {
                        if (event.lock) {
                            view.hide()
                        } else {
                            view.animateShow()
                        }
                    }
                    // Otherwise lock wins over show: a locked state hides the banner, and an
                    // unlocked one shows it only if show is set.
                    event.lock -> view.hide()
                    event.show -> view.animateShow()
                    else -> view.hide()
                }
            }

            is PlayerState2.TouchStartedState -> {
                // Only a seek gesture hides the banner while the touch lasts; TouchFinishedState
                // with SeekState fades it back in.
                when (event.playerState) {
                    is PlayerState2.SeekState -> view.hide()
                    else -> {}
                }
            }

            is PlayerState2.TouchFinishedState -> {
                when (event.playerState) {
                    is PlayerState2.SeekState -> view.animateShow()
                    else -> {}
                }
            }
            else -> {}
        }
    }

    /**
     * PlayStarted passes true and Paused passes false; BannerView decides which drawable each
     * value picks.
     */
    private fun onPlaybackEvent(event: PlayerEvents) {
        when (event) {
            is PlayerEvents.PlayStarted -> view.setPauseIcon(true)
            is PlayerEvents.Paused -> view.setPauseIcon(false)
            else -> {}
        }
    }

    /**
     * Set in constructor order after view exists, even though it is declared below the init block.
     */
    val viewId = view.viewId

    /**
     * Any ViewEvent posted on the bus arrives here, including the TappedEvent that BannerView
     * posts.
     */
    fun observeClicks(): Observable<ViewEvent> {
        return eventBus.observe(ViewEvent::class.java)
    }

    fun createView(container: ViewGroup, eventBus: EventBus): BannerView {
        return BannerView(container, eventBus)
    }

    fun resetSize() {
        view.resetSize()
    }
}
