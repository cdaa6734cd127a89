/*
 * Drives a ContainerView from player UI events on the event bus by showing or hiding it and
 * swapping in ad content. The subscription lives in the supplied disposables.
 */
package app.ui.container

import io.reactivex.rxjava3.disposables.CompositeDisposable
import android.view.ViewGroup
import app.eventbus2.EventBus
import app.ext.addTo
import app.player.event2.PlayerUiEvent

class ViewContainerPresenter(
    container: ViewGroup,
    eventBus: EventBus,
    disposables: CompositeDisposable
) {

    /**
     * Declared before init, so the view exists when the subscription starts.
     */
    val view = createView(container)

    val viewId: Int
        get() = view.viewId

    init {
        eventBus.observe(PlayerUiEvent::class.java)
            .subscribe { event ->
                when (event) {
                    is PlayerUiEvent.AdImaVisible -> {
                        if (event.isShow) view.show()
                        else view.hide()
                    }
                    is PlayerUiEvent.AdImaDataUpdate -> {
                        // New ad content stays hidden until a later visibility event shows it.
                        view.hide()
                        view.setContent(event.adView)
                    }
                    else -> {}
                }
            }
            .addTo(disposables)
    }

    fun createView(container: ViewGroup): ContainerView {
        return ContainerView(container)
    }
}
