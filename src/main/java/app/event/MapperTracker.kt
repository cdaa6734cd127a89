package app.event

import android.util.Log
import com.welsavo.tracker.Tracker
import com.welsavo.tracker.TrackerEvent
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier

/**
 * A tracker of the app's EventReceiver for the plain events screens post: each public method of
 * [mapper] that takes one event type and gives an [R] maps the events of that type, and [send]
 * takes what it gives. Events of other types are not for it.
 *
 * As in EventMediator, mapping and sending run on the io scheduler, off the posting thread, one
 * event after the other.
 */
class MapperTracker<R : Any>(
    private val mapper: Any,
    resultClazz: Class<R>,
    private val send: (R) -> Unit,
) : Tracker {

    private val methods: Map<Class<*>, Method> = mapper.javaClass.methods
        .filter {
            !Modifier.isStatic(it.modifiers) && it.parameterTypes.size == 1 &&
                TrackerEvent::class.java.isAssignableFrom(it.parameterTypes[0]) &&
                resultClazz.isAssignableFrom(it.returnType)
        }
        .associateBy { it.parameterTypes[0] }

    private val subject: PublishSubject<TrackerEvent> = PublishSubject.create()

    private val subscription = subject.observeOn(Schedulers.io()).subscribe(::handleEvent)

    override fun post(event: TrackerEvent) {
        if (event.javaClass in methods) {
            subject.onNext(event)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun handleEvent(event: TrackerEvent) {
        val method = methods.getValue(event.javaClass)
        try {
            send(method.invoke(mapper, event) as R)
        } catch (e: Exception) {
            Log.e(
                "MapperTracker",
                "Drop event: ${mapper.javaClass.simpleName}.${method.name} failed. (${event.javaClass.simpleName})",
                (e as? InvocationTargetException)?.targetException ?: e
            )
        }
    }
}
