/*
 * Shows or hides a BannerView whenever an AdLoadVisible event arrives on the event bus. The
 * subscription is made in init and lasts as long as the caller's CompositeDisposable.
 */
package overlay

import android.view.ViewGroup
import app.eventbus2.EventBus
import app.ext.addTo
import app.player.event2.PlayerUiEvent
import io.reactivex.rxjava3.disposables.CompositeDisposable

class BannerController(
    container: ViewGroup,
    eventBus: EventBus,
    disposables: CompositeDisposable
) {
    /**
     * Property initializers run before init, so the view is already inflated and in the container
     * when the subscription starts.
     */
    val view: BannerView = createView(container)

    val viewId get() = view.viewId

    init {
        eventBus.observe(PlayerUiEvent::class.java)
            .subscribe { handleEvent(it) }
            .addTo(disposables)
    }

    private fun handleEvent(event: PlayerUiEvent) {
        when(event) {
            is PlayerUiEvent.AdLoadVisible -> {
                // isShow true makes the banner visible; false hides it without animation
                // arguments.
                if (event.isShow) {
                    view.show()
                } else {
                    view.hide()
                }
            }
            else -> {
                // other events are ignored
            }
        }
    }

    fun createView(container: ViewGroup) = BannerView(container)
}
