/*
 * Single entry point that accepts a typed event for delivery.
 */
package app.event

interface EventDispatcher {
    fun <T> dispatch(event: TrackEvent<T>)
}
