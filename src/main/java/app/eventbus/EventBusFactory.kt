/*
 * Keeps one event bus per lifecycle owner, where each event class gets its own serialized publish
 * subject, created lazily on first emit or subscribe. getOrCreate registers the bus together with
 * an observer on the owner's lifecycle. On destroy, every subject completes and the bus is
 * removed, so a later call for the same owner builds a fresh one.
 */
package app.eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class EventBusFactory private constructor(val owner: LifecycleOwner) {
    val subjects = HashMap<Class<*>, Subject<*>>()

    fun <T : BaseEvent> emit(clazz: Class<T>, event: T) {
        // Emitting to a class that has no subscribers still creates its subject, and the publish
        // subject then drops the event.
        val subject = (subjects[clazz] ?: createSubject(clazz)) as Subject<T>
        subject.onNext(event)
    }

    fun <T : BaseEvent> getSafeManagedObservable(clazz: Class<T>): Observable<T> {
        return subjects[clazz] as Observable<T>? ?: createSubject(clazz)
    }

    private fun <T> createSubject(clazz: Class<T>): Subject<T> {
        synchronized(subjects) {
            // The re-check under the lock makes two threads racing on the same class share one
            // subject.
            subjects[clazz]?.let { return it as Subject<T> }
            val subject = PublishSubject.create<T>().toSerialized()
            subjects[clazz] = subject
            return subject
        }
    }

    val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            subjects.values.forEach { it.onComplete() }
            instances.remove(owner)
        }
    }

    companion object Factory {
        private val instances = LinkedHashMap<LifecycleOwner, EventBusFactory>()

        fun getOrCreate(lifecycleOwner: LifecycleOwner): EventBusFactory {
            val instance = instances[lifecycleOwner]
            return instance ?: EventBusFactory(lifecycleOwner).also {
                instances[lifecycleOwner] = it
                lifecycleOwner.lifecycle.addObserver(it.lifecycleObserver)
            }
        }
    }
}
