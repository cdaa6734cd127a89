/*
 * Drives a ZentaRelView from event-bus traffic. A ReachMaxCapacity state fills the view with the
 * listed devices and shows it, Idle hides it, and a RetryClick from the view's own button hides it
 * too. Both subscriptions go into the caller's CompositeDisposable, so disposing it stops all
 * handling.
 */
package app.ui.zentarel

import io.reactivex.rxjava3.disposables.CompositeDisposable
import android.view.ViewGroup
import app.eventbus2.EventBus
import app.ext.addTo
import app.player.event2.DeviceLimitState

class ZentaRelController
(
    container: ViewGroup,
    private val eventBus: EventBus,
    disposables: CompositeDisposable
) {

    // Initialised before init runs, so the view exists before any event arrives.
    private val view: ZentaRelView = createView(container, eventBus)

    init {
        eventBus.observe(DeviceLimitState::class.java)
            .subscribe(this::onPlaybackEvent)
            .addTo(disposables)

        eventBus.observe(ActionEvent::class.java)
            .subscribe(this::onRetryEvent)
            .addTo(disposables)
    }

    private fun onPlaybackEvent(event: DeviceLimitState) {
        when (event) {
            is DeviceLimitState.ReachMaxCapacity -> {
                view.bindDevices(event.playbackInfoList)
                view.show()
            }
            is DeviceLimitState.Idle -> {
                view.hide()
            }
        }
    }

    // DismissClick falls through to the empty branch and leaves the view as it is.
    private fun onRetryEvent(event: ActionEvent) {
        when (event) {
            is ActionEvent.RetryClick -> {
                view.hide()
            }
            else -> {}
        }
    }

    fun getRootId(): Int = view.rootId

    fun createView(container: ViewGroup, eventBus: EventBus): ZentaRelView {
        return ZentaRelView(container, eventBus)
    }

    fun setWideLayout() {
        view.setWideLayout()
    }

    fun setNarrowLayout() {
        view.setNarrowLayout()
    }
}
