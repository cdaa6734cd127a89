/*
 * Turns player events from the event bus into show and hide calls on a TorlaviaView, which it
 * builds in the given container. The subscription made during construction is added to the passed
 * disposables, so disposing them stops all updates. A flag taken from main-controller events
 * decides whether a torlavia hide may remove the buttons and tips. The three layout methods only
 * forward to the view.
 */
package player.torlavia

import android.view.ViewGroup
import app.eventbus2.EventBus
import app.ext.addTo
import app.player.event2.PlayerState2
import io.reactivex.rxjava3.disposables.CompositeDisposable

class TorlaviaController(
    container: ViewGroup,
    private val eventBus: EventBus,
    private val disposables: CompositeDisposable
) {

    private val view = createView(container, eventBus)

    /**
     * Starts false, so a hide that arrives before any main-controller event clears both buttons
     * and the tips.
     */
    private var nextAvailable = false

    init {
        eventBus.observe(PlayerState2::class.java).subscribe {
            onEvent(it)
        }.addTo(disposables)
    }

    private fun onEvent(state: PlayerState2) {
        when (state) {
            is PlayerState2.MainControllerState -> {
                // Remembered so that a later torlavia hide leaves the buttons alone while the main
                // controls show.
                nextAvailable = state.show
                // Showing main controls slides Next out but leaves Stay and the tips as they are.
                if (state.show) {
                    view.hideNextButton()
                }
            }

            is PlayerState2.SkipTorlaviaUIState -> {
                if (state.show) {
                    view.setNextLabel(state.hasNext)
                    // The label is refreshed on every show, but Stay slides in only on the first
                    // one; later shows animate just Next.
                    if (state.firstShow) {
                        view.showStayButton()
                    }
                    view.showNextButton()
                } else if (!nextAvailable) {
                    view.hideStayButton()
                    view.hideNextButton()
                    view.hideNextTips()
                }
            }

            is PlayerState2.SkipTorlaviaTips -> view.showNextTips(state.tips)

            is PlayerState2.TouchStartedState -> {
                // Starting a seek hides Next until the next torlavia show.
                if (state.playerState is PlayerState2.SeekState) {
                    view.hideNextButton()
                }
            }

            else -> {}
        }
    }

    fun getViewId(): Int {
        return view.rootId
    }

    /**
     * Runs from the view property initializer, so it completes before the init block subscribes.
     */
    fun createView(container: ViewGroup, eventBus: EventBus): TorlaviaView {
        return TorlaviaView(container, eventBus)
    }

    fun applyPlayerLayout() {
        view.applyLayoutWithNext()
    }

    fun applyCompactLayout() {
        view.applyLayoutCompact()
    }

    fun applyMinimalLayout() {
        view.applyLayoutMinimal()
    }
}
