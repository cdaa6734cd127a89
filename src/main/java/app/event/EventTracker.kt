/*
 * Stamps outgoing events with a current name and identifier before dispatching them. Identifiers
 * committed under a name live in a companion map shared by every tracker, so restoreIdentifier can
 * reuse one that another instance committed.
 */
package app.event

import app.support.isNotBlankText
import identity.IdentifierGenerator

class EventTracker(private val mediator: EventDispatcher) {

    var name: String? = null
        private set

    var identifier: String? = null
        private set

    fun commit() {
        // Nothing is stored until both values are set.
        if (name != null && identifier != null) {
            identifiers[name!!] = identifier!!
        }
    }

    fun applyDefaultIdentifier(name: String) {
        update(name, IdentifierGenerator.generate())
    }

    fun restoreIdentifier(name: String) {
        if (identifiers.containsKey(name)) {
            update(name, identifiers[name])
        }
    }

    fun track(event: TrackEvent<*>) {
        // A blank or null value leaves the event's own field untouched.
        if (isNotBlankText(name)) {
            event.name = name
        }
        if (isNotBlankText(identifier)) {
            event.identifier = identifier
        }
        mediator.dispatch(event)
    }

    fun update(name: String, identifier: String?) {
        this.name = name
        this.identifier = identifier
    }

    companion object {
        private val identifiers = mutableMapOf<String, String>()
    }
}
