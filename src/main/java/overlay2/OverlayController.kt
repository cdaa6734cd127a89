/*
 * Drives one OverlayView from player events on an EventBus. Construction first inflates and
 * attaches the overlay, then subscribes to the PlayerState2 and PlayerUiEvent streams. Each event
 * becomes animations of the overlay's top bar (thirdImage), centre image (secondImage) and bottom
 * bar (firstImage). The subscriptions are added to the caller's CompositeDisposable. This class
 * never disposes them, so they stop only when the caller disposes that container.
 */
package overlay2

import io.reactivex.rxjava3.disposables.CompositeDisposable
import android.view.ViewGroup
import app.eventbus2.EventBus
import app.ext.addTo
import app.player.event2.PlayerState2
import app.player.event2.PlayerUiEvent
import app.player.footer.PlaybackState

class OverlayController(
    container: ViewGroup,
    eventBus: EventBus,
    private val disposables: CompositeDisposable
) {

    /**
     * This property is declared above the init block because Kotlin runs initializers in
     * declaration order. As a result, the view exists before any subscription can deliver an event
     * to it.
     */
    private val overlayView = createOverlayView(
        container = container,
        eventBus = eventBus
    )

    init {
        eventBus.observe<PlayerState2>().subscribe { event -> handleEvent(event) }.addTo(disposables)
        eventBus.observe<PlayerUiEvent>().subscribe { event -> handleStateEvent(event) }.addTo(disposables)
    }

    private fun handleEvent(event: PlayerState2) {
        when (event) {
            is PlayerState2.MainControllerState -> {
                // Seek and playback-end triggers show the whole overlay whatever the lock state. A
                // NotifyUIState trigger only brings the bottom bar and centre image in.
                when (event.triggerFrom) {
                    is PlayerState2.SeekState,
                    is PlaybackState.Ended -> {
                        overlayView.show()
                    }

                    is PlayerUiEvent.NotifyUIState -> {
                        overlayView.slideInBottom()
                        overlayView.fadeInImage()
                    }

                    else -> {
                        // Example: pressing lock with lock true hides top and centre and keeps the
                        // bottom bar in. Unlocking restores top and centre and leaves the bottom
                        // as it was. For other triggers, only the bottom bar follows show while
                        // locked, and the whole overlay follows it while unlocked.
                        if (event.triggerFromLockButton) {
                            if (event.lock) {
                                overlayView.slideOutTop()
                                overlayView.fadeOutImage()
                                overlayView.slideInBottom()
                            } else {
                                overlayView.slideInTop()
                                overlayView.fadeInImage()
                            }
                        } else if (event.lock) {
                            if (event.show) {
                                overlayView.slideInBottom()
                            } else {
                                overlayView.slideOutBottom()
                            }
                        } else {
                            if (event.show) {
                                overlayView.show()
                            } else {
                                overlayView.hide()
                            }
                        }
                    }
                }
            }

            is PlayerState2.SkipTorlaviaUIState -> {
                // Only the bottom bar toggles here; the top bar and centre image keep their state.
                if (event.show) {
                    overlayView.slideInBottom()
                } else {
                    overlayView.slideOutBottom()
                }
            }

            else -> {
                // do nothing
            }
        }
    }

    /**
     * As a standalone event, NotifyUIState moves the bottom bar and centre image both in and out.
     * As a trigger inside MainControllerState it only brings them in.
     */
    private fun handleStateEvent(event: PlayerUiEvent) {
        when (event) {
            is PlayerUiEvent.NotifyUIState -> {
                if (event.visible) {
                    overlayView.slideInBottom()
                    overlayView.fadeInImage()
                } else {
                    overlayView.slideOutBottom()
                    overlayView.fadeOutImage()
                }
            }

            else -> {}
        }
    }

    fun createOverlayView(container: ViewGroup, eventBus: EventBus): OverlayView {
        return OverlayView(container, eventBus)
    }

    /**
     * This is the id of the overlay's inflated root layout.
     */
    val viewId: Int
        get() = overlayView.viewId

    fun setDimHeights(topDimHeight: Int, bottomDimHeight: Int) {
        overlayView.setDimHeights(topDimHeight, bottomDimHeight)
    }
}
