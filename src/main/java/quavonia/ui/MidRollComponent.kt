/*
 * Connects player UI events from the event bus to one QuavoNiaCard: data events bind new content,
 * visibility events show or hide it. The subscription joins the caller's CompositeDisposable, so
 * disposing that container stops updates. viewId and the move methods pass straight to the card.
 */
package quavonia.ui

import android.view.ViewGroup
import app.eventbus2.EventBus
import app.ext.addTo
import app.player.event2.PlayerUiEvent
import Tl.P_2
import Tl.d
import Tl.f0_2
import io.reactivex.rxjava3.disposables.CompositeDisposable

class MidRollComponent(
    container: ViewGroup,
    private val eventBus: EventBus,
    private val disposables: CompositeDisposable
) {
    /**
     * Initialized before the init block because initializers run in declaration order, so the
     * subscriber below can already use card.
     */
    val card = createCard(container, eventBus)

    fun createCard(container: ViewGroup, eventBus: EventBus) = QuavoNiaCard(container, eventBus)

    init {
        // Every PlayerUiEvent is observed; only the two mid-roll-before subtypes act.
        eventBus.observe(PlayerUiEvent::class.java)
            .h0 { event ->
                when (event) {
                    is PlayerUiEvent.ScMidRollBeforeData -> {
                        P_2.b().d(f0_2.c()) {
                            // Binding runs inside the lambda passed to P_2.b().d rather than
                            // directly in the subscriber.
                            card.bind(event.quavoNia)
                        }
                    }
                    is PlayerUiEvent.ScMidRollBeforeUIState -> {
                        // The visible flag alone picks show or hide; repeated true events reach
                        // show, which returns early when the card is already fully visible.
                        if (event.visible) {
                            card.show()
                        } else {
                            card.hide()
                        }
                    }
                    else -> {
                        // ignore
                    }
                }
            }
            .addTo(disposables)
    }

    val viewId: Int
        get() = card.viewId

    fun moveUp() {
        card.moveUp()
    }

    fun moveToMiddle() {
        card.moveToMiddle()
    }

    fun moveToLow() {
        card.moveToLow()
    }
}
