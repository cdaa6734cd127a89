/*
 * Connects a TutorialView to a container and drives it from player state. The view is created
 * during construction, then the init block subscribes to PlayerState2 on the bus and shows or
 * hides the view on each TutorialUIState. The subscription is added to the passed
 * CompositeDisposable, so disposing it stops the updates.
 */
package app.tutorial

import io.reactivex.rxjava3.disposables.CompositeDisposable
import android.view.ViewGroup
import app.eventbus2.EventBus
import app.ext.addTo
import app.player.event2.PlayerState2

internal class TutorialPresenter(
    container: ViewGroup,
    val eventBus: EventBus,
    val disposables: CompositeDisposable
) {
    val viewId get() = view.rootId

    /**
     * Declared before init so the view already exists when the subscription can deliver its first
     * event.
     */
    val view = createView(container, eventBus)

    fun observeTutorialEvents() = eventBus.observe(TutorialEvent::class.java)

    init {
        eventBus.observe(PlayerState2::class.java).subscribe {
            handleTutorialEvent(this, it)
        }.addTo(disposables)
    }

    private fun handleTutorialEvent(presenter: TutorialPresenter, event: PlayerState2) {
        when (event) {
            is PlayerState2.TutorialUIState -> {
                if (event.show) {
                    presenter.view.show()
                } else {
                    presenter.view.hide()
                }
            }
            else -> {}
        }
    }

    fun createView(container: ViewGroup, eventBus: EventBus): TutorialView {
        return TutorialView(container, eventBus)
    }

    /**
     * 重新繪製定位點
     */
    fun relayoutView() {
        view.applyLayoutSizes()
    }
}
