package redux.events

import app.eventbus.BaseEvent
import app.eventbus2.EventBus

/**
 * A captured event that can be posted on an EventBus.
 */
data class ActionEvent<Event : BaseEvent>(val clazz: Class<Event>, val event: Event) {
    /**
     * Emitted under [clazz], not the runtime class of [event].
     */
    fun post(eventBus: EventBus) {
        eventBus.emit(clazz, event)
    }
}
