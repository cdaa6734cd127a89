/*
 * Builds per-platform data from an EventContext; the mediator matches outputClazz against
 * transmitters.
 */
package app.event

abstract class EventComposer<Event, Data>(
    private val inputClazz: Class<Event>,
    val outputClazz: Class<Data>
) {

    abstract fun compose(eventContext: EventContext<Event>): Data
}
