/*
 * Routes tracking events to composer and transmitter pairs registered per platform id. dispatch
 * runs the event's onPrepare hook with its platforms' environments on the caller's thread, pushes
 * the event onto a subject observed on the RxJava io scheduler, then runs onComplete. Later, on
 * that background thread, handleEvent walks the event's platform ids, composes data from an
 * EventContext for each one, and passes it to the matching transmitter. Failures are logged, and
 * the event or that platform is dropped.
 */
package app.event

import android.util.Log
import com.welsavo.tracker.Tracker
import com.welsavo.tracker.TrackerEvent
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Arrays

class EventMediator : EventDispatcher, Tracker {

    /**
     * Looked up by platform id; a missing entry gives EventContext a null environment.
     */
    private val environments = mutableMapOf<Int, Environment>()
    private val composers = mutableMapOf<Int, EventComposer<*, *>>()
    private val transmitters = mutableMapOf<Int, EventTransmitter<*, *>>()
    private val subject: PublishSubject<TrackEvent<*>> = PublishSubject.create()
    /**
     * Events are observed on the io scheduler, so handleEvent runs off the dispatching thread.
     */
    private var subscription = subject.observeOn(Schedulers.io())
        .subscribe(::handleEvent)
    var debuggable = false

    private fun handleEvent(event: TrackEvent<*>) {
        try {
            if (debuggable) {
                val eventName = event::class.java.simpleName
                val platformIds = event.platformIds
                val message = "Get $eventName, pIds ${Arrays.toString(platformIds)}"
                Log.d("EventMediator", message)
            }
            transmit(event)
        } catch (e: Exception) {
            Log.e(
                "EventMediator",
                "Drop event: an unexpected exception occurred. (${event.javaClass.simpleName})",
                e
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> transmit(event: TrackEvent<T>) {
        event.platformIds.forEach { platformId ->
            try {
                val composer = composers[platformId]
                val transmitter = transmitters[platformId]
                val environment = environments[platformId]
                if (composer != null && transmitter != null) {
                    // Delivery happens only when the transmitter accepts the composer's output
                    // type. For example, String output with CharSequence input passes, while the
                    // reverse is skipped without a log.
                    if (transmitter.inputClazz.isAssignableFrom(composer.outputClazz)) {
                        val extras = event.extras

                        (transmitter as EventTransmitter<Any?, Any?>).transmit(
                            extras,
                            (composer as EventComposer<T, *>).compose(
                                EventContext(
                                    platformId,
                                    environment,
                                    event,
                                    extras
                                )
                            )
                        )
                    }
                } else {
                    Log.i(
                        "EventMediator",
                        "Can't find corresponding procedure to handle. (${event.javaClass.simpleName})"
                    )
                    // Moves on to the next platform id; it does not end the loop.
                    return@forEach
                }
            } catch (e: ClassCastException) {
                Log.i(
                    "EventMediator",
                    "Unexpected class casting error caused by a mismatch in the composer or transmitter. (${event.javaClass.simpleName})",
                    e
                )
            }
        }
    }

    private fun <T> notifyBefore(event: TrackEvent<T>) {
        val platformIds = event.platformIds
        // Only environments for the event's own platform ids reach the hook. For example, ids
        // [1,3] with environments for 1 and 2 pass a map holding just 1.
        val eventEnv = environments.filter {
            (k, _) -> k in platformIds
        }
        event.onPrepare(eventEnv)
    }

    private fun <T> notifyAfter(event: TrackEvent<T>) {
        val platformIds = event.platformIds
        val eventEnv = environments.filter {
                (k, _) -> k in platformIds
        }
        event.onComplete(eventEnv)
    }

    /**
     * Events posted to the app's EventReceiver arrive here; those built for the mediator
     * (TrackEvents) are dispatched, the others are not for it.
     */
    override fun post(event: TrackerEvent) {
        if (event is TrackEvent<*>) {
            dispatch(event)
        }
    }

    override fun <T> dispatch(event: TrackEvent<T>) {
        // The hooks run synchronously around onNext, so onComplete may run before the event is
        // transmitted.
        notifyBefore(event)
        subject.onNext(event)
        notifyAfter(event)
    }

    fun <T> register(
        id: Int, composer: EventComposer<*, T>, transmitter: EventTransmitter<out T, *>
    ) {
        // Registering an id again replaces both its composer and its transmitter.
        composers[id] = composer
        transmitters[id] = transmitter
    }

    companion object
}
