/*
 * Creates a CountdownView in the given container and drives it from player UI events on the event
 * bus. The subscription made at construction is added to the passed CompositeDisposable, so
 * whoever owns that set ends it by disposing it. The margin methods just forward to the view.
 */
package app.countdown

import android.view.ViewGroup

import app.eventbus2.EventBus

import app.ext.addTo

import app.player.event2.PlayerUiEvent

import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Countdown presenter
 *
 * Controls the countdown view from player UI events.
 */
class CountdownPresenter(
    container: ViewGroup,
    eventBus: EventBus,
    disposables: CompositeDisposable
) {
    /**
     * Initialized before the init block subscribes, so handleEvent never sees the view unset.
     */
    val view = createView(container)

    /** Container view ID */
    val viewId: Int get() = view.viewId

    init {
        eventBus.observe(PlayerUiEvent::class.java)
            .subscribe { event -> handleEvent(event) }
            .addTo(disposables)
    }

    private fun handleEvent(event: PlayerUiEvent) {
        // Only visibility and countdown-data events act; every other PlayerUiEvent is ignored.
        when (event) {
            is PlayerUiEvent.AdCountdownVisible -> {
                if (event.isShow) view.animateIn() else view.hide()
            }
            is PlayerUiEvent.AdCountdownDataUpdate -> {
                view.setCountdownText(event.second)
            }
            else -> {}
        }
    }

    fun createView(container: ViewGroup): CountdownView =
        CountdownView(container)

    /** Apply wide margin */
    fun applyWideMargin() {
        view.setWideMargin()
    }

    /** Apply narrow margin */
    fun applyNarrowMargin() {
        view.setNarrowMargin()
    }
}
