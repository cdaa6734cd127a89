/*
 * Maps player events from the shared EventBus onto the overlay view. The init block subscribes to
 * six event types, and each handler turns one or two subtypes into a single view call and ignores
 * the rest. The view property is declared above init, so Kotlin builds the view before any
 * subscription can call into it. Every subscription is added to the caller's CompositeDisposable,
 * whose owner must dispose it to stop the handlers. observeState returns the OverlayState events
 * that the view sends back onto the same bus.
 */
package player.overlay

import android.view.ViewGroup
import app.eventbus2.EventBus
import app.ext.addTo
import app.player.event2.AuthAction
import app.player.event2.DeviceLimitState
import app.player.event2.PlayerState2
import app.player.event2.PlayerUiEvent
import app.torlavia.TorlaviaState
import app.ui.zentarel.ActionEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

class PlayerOverlayController(container: ViewGroup,
                              private val eventBus: EventBus, disposables: CompositeDisposable) {
    private val overlayView: PlayerOverlayView = createOverlayView(container, eventBus)

    private fun handleVideoEvent(event: AuthAction) {
        when (event) {
            is AuthAction.AutoClose -> overlayView.showLoading()
            else -> { }
        }
    }

    private fun handleStateEvent(event: TorlaviaState) {
        when (event) {
            is TorlaviaState.TorlaviaRecommend -> overlayView.playFadeInAnimation()
            is TorlaviaState.TorlaviaClose -> overlayView.playFadeOutAnimation()
            else -> {}
        }
    }

    private fun handleChannelEvent(event: PlayerUiEvent) {
        when (event) {
            is PlayerUiEvent.EpisodeNeedVIP -> overlayView.showMask()
            else -> {}
        }
    }

    /**
     * LoadingSourceState with show set to true shows the spinner, and with show set to false hides
     * the whole overlay.
     */
    private fun handleStatusEvent(event: PlayerState2) {
        when (event) {
            is PlayerState2.LoadingSourceState -> {
                if (event.show) {
                    overlayView.showLoading()
                } else {
                    overlayView.hide()
                }
            }

            is PlayerState2.Error -> {
                // When show is false, the overlay is hidden whatever canRetry holds. Only a shown
                // error looks at canRetry, choosing between the tappable retry icon and a plain
                // message.
                if (event.show) {
                    if (event.canRetry) {
                        overlayView.showErrorWithRetry(event.errorInfo.getMessage())
                    } else {
                        overlayView.showError(event.errorInfo.getMessage())
                    }
                } else {
                    overlayView.hide()
                }
            }
            else -> {}
        }
    }

    /**
     * A RetryClick action shows its remind text, not an error.
     */
    private fun handleErrorEvent(event: ActionEvent) {
        when (event) {
            is ActionEvent.RetryClick -> {
                overlayView.showRemind(event.remind)
            }
            else -> {}
        }
    }

    /**
     * Idle and ReachMaxCapacity both hide the overlay. The when has no else, so any other subtype
     * does nothing.
     */
    private fun handleCloseEvent(event: DeviceLimitState) {
        when (event) {
            is DeviceLimitState.Idle,
            is DeviceLimitState.ReachMaxCapacity -> {
                overlayView.hide()
            }
        }
    }

    /**
     * Each subscription runs its handler on whatever thread the bus delivers on, since no
     * observeOn is applied here.
     */
    init {
        eventBus.observe<AuthAction>().subscribe(::handleVideoEvent).addTo(disposables)
        eventBus.observe<PlayerUiEvent>().subscribe(::handleChannelEvent).addTo(disposables)
        eventBus.observe<PlayerState2>().subscribe(::handleStatusEvent).addTo(disposables)
        eventBus.observe<ActionEvent>().subscribe(::handleErrorEvent).addTo(disposables)
        eventBus.observe<DeviceLimitState>().subscribe(::handleCloseEvent).addTo(disposables)
        eventBus.observe<TorlaviaState>().subscribe(::handleStateEvent).addTo(disposables)
    }

    fun createOverlayView(container: ViewGroup,
                          eventBus: EventBus) =
            PlayerOverlayView(container, eventBus)

    /**
     * This is the overlay root's id, read once when the view was built.
     */
    val viewId get() = overlayView.getViewId()

    /**
     * The type argument of observe is inferred from the return type as OverlayState, so this
     * stream carries RetryClicked and LoadCompleted.
     */
    fun observeState(): Observable<OverlayState> {
        return eventBus.observe()
    }
}
