/*
 * Connects the event bus to the speed picker view. On construction it builds a PlayerSpeedView
 * inside the container and subscribes to PlayerUiEvent, which shows, hides or refills the list.
 * The subscription goes into the caller's CompositeDisposable, so disposing that stops the
 * updates. SpeedEvent values posted by the view reach callers through observeSpeedEvents.
 */
package app.player.speed2

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import android.view.ViewGroup
import app.eventbus2.EventBus
import app.ext.addTo
import app.player.event2.PlayerUiEvent

class PlayerSpeedPresenter(
    container: ViewGroup,
    private val eventBus: EventBus,
    val disposables: CompositeDisposable
) {
    /**
     * Property initialisers run before the init block, so view already exists when the
     * subscription can call handleEvent.
     */
    private val view = createView(container, eventBus)
    val containerId: Int
        get() = view.containerId

    init {
        eventBus.observe(PlayerUiEvent::class.java)
            .subscribe { event ->
                handleEvent(event)
            }.addTo(disposables)
    }

    fun observeSpeedEvents(): Observable<SpeedEvent> {
        return eventBus.observe(SpeedEvent::class.java)
    }

    fun createView(container: ViewGroup, eventBus: EventBus): PlayerSpeedView {
        return PlayerSpeedView(container, eventBus)
    }

    fun applyTabletLayout(isTablet: Boolean) {
        view.applyTabletLayout(isTablet)
    }

    fun applyPhoneLayout() {
        view.applyPhoneLayout()
    }

    /**
     * Any other PlayerUiEvent subtype is ignored.
     */
    private fun handleEvent(event: PlayerUiEvent) {
        if (event is PlayerUiEvent.SpeedUIState) {
            when (event.isShow) {
                true -> view.animateShow()
                false -> view.hide()
            }
        } else if (event is PlayerUiEvent.SpeedDataUpdate) {
            view.submitItems(event.data)
        }
    }
}
