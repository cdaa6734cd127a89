/*
 * Wraps an event for one platform and hands composers a snapshot whose payload is resolved for
 * that platform id. The snapshot copies eventName, timestamp, name and identifier, and forwards
 * eventKey, platformIds and resolve to the wrapped event. Its lifecycle hooks only log, so
 * composers cannot trigger onPrepare or onComplete.
 */
package app.event

import android.os.Bundle
import android.util.Log
import java.util.Date

class EventContext<T>(
    private val platform: Int,
    private val env: Environment?,
    event: TrackEvent<T>,
    extras: Bundle?
) {
    /**
     * Because of this wrapping, extras come from the constructor argument rather than the event.
     */
    val event: TrackEvent<T> = EventSnapshot(event, extras)

    /**
     * Resolved on every read, so each access calls resolve again.
     */
    val payload: T
        get() = event.resolve(platform)

    val extras: Bundle?
        get() = event.extras

    override fun toString(): String {
        return "EventContext {" +
                "event: ${event.eventKey}, " +
                "platform: $platform, " +
                "processor: ${Thread.currentThread().name}/${Thread.currentThread().id}" +
                "}"
    }

    //Snapshot without mutable operation.
    private class EventSnapshot<T>(
        private val event: TrackEvent<T>,
        private val originalExtras: Bundle?
    ) : TrackEvent<T>() {

        override val eventName: String = event.eventName

        override val timestamp: Date = event.timestamp

        init {
            name = event.name
            identifier = event.identifier
        }

        override fun resolve(platformId: Int): T {
            return event.resolve(platformId)
        }

        override val extras: Bundle?
            get() = originalExtras

        override val eventKey: String
            get() = event.eventKey

        override val platformIds: IntArray
            get() = event.platformIds

        override fun onPrepare(envMap: Map<Int, Environment>) {
            Log.i("EventContext", "Operations cannot be performed from this context.")
        }

        override fun onComplete(envMap: Map<Int, Environment>) {
            Log.i("EventContext", "Operations cannot be performed from this context.")
        }
    }
}
