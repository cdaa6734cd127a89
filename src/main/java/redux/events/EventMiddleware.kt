/*
 * Bridges a Redux store and an `EventBus`. It posts `Store.NewState` when the state changes and
 * posts lists of `ActionEvent`. Bus subscriptions are kept in one `CompositeDisposable`, which
 * `dispose` clears together with the bus's subjects.
 */
package redux.events

import app.eventbus.BaseEvent
import app.eventbus2.EventBus
import app.ext.addTo
import io.reactivex.rxjava3.disposables.CompositeDisposable
import redux.Store

/**
 * A middleware to allow sending events from/to a Redux store.
 */
class EventMiddleware<State>(private val eventBusFactory: EventBus) {
    private val disposables = CompositeDisposable()

    /**
     * Posts a [Store.NewState] when the state has changed.
     */
    fun notifyStateChanged(oldState: State?, newState: State) {
        // The states are compared with `equals`, so a new but equal state object posts nothing.
        if (oldState != newState) {
            ActionEvent(Store.NewState::class.java, Store.NewState(oldState, newState))
                .post(eventBusFactory)
        }
    }

    fun postEvents(newState: State, events: List<ActionEvent<*>>) {
        events.forEach { it.post(eventBusFactory) }
    }

    fun <Event : BaseEvent> observe(clazz: Class<Event>, observer: (Event) -> Unit) {
        eventBusFactory.observe(clazz).subscribe { observer(it) }.addTo(disposables)
    }

    fun dispose() {
        // `clear` disposes the subscriptions but keeps the container usable, so `observe` still
        // works afterwards.
        disposables.clear()
        eventBusFactory.subjects.clear()
    }
}
