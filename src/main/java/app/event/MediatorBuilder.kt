/*
 * Fluent setup for one EventMediator: it registers pairs and sets the debug flag, then mediator2
 * hands out that same instance as an EventDispatcher.
 */
package app.event

class MediatorBuilder {
    private val mediator = EventMediator()

    fun <T> register(
        id: Int,
        composer: EventComposer<*, T>,
        transmitter: EventTransmitter<out T, *>
    ): MediatorBuilder {
        mediator.register(id, composer, transmitter)
        return this
    }

    val mediator2: EventDispatcher
        get() = mediator

    fun setDebuggable(debuggable: Boolean): MediatorBuilder {
        mediator.debuggable = debuggable
        return this
    }
}
