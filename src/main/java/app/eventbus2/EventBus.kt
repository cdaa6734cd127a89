package app.eventbus2

import app.eventbus.BaseEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.Observable
import io.reactivex.subjects.Subject
import io.reactivex.subjects.PublishSubject

class EventBus private constructor(val owner: LifecycleOwner) {
    companion object {

        /**
         * One bus per LifecycleOwner, kept until that owner is destroyed.
         */
        private val instances = LinkedHashMap<LifecycleOwner, EventBus>()
        fun get(lifecycleOwner: LifecycleOwner): EventBus {
            instances[lifecycleOwner]?.let { return it }
            val eventBus = EventBus(lifecycleOwner)
            instances[lifecycleOwner] = eventBus
            lifecycleOwner.lifecycle.addObserver(eventBus.lifecycleObserver)
            return eventBus
        }
    }

    val subjects = HashMap<Class<*>, Subject<*>>()

    val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            subjects.forEach {
                it.value.onComplete()
            }
            // After destroy, a later get builds a fresh bus for this owner.
            instances.remove(owner)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> createSubject(clazz: Class<T>): Subject<T> {
        synchronized(subjects) {
            subjects[clazz]?.let { return it as Subject<T> }
            // Serialized so onNext calls from several threads reach observers one at a time.
            val subject = PublishSubject.create<T>().toSerialized()
            subjects[clazz] = subject
            return subject
        }
    }

    fun <T : BaseEvent> emit(clazz: Class<T>, event: T) {
        ((subjects[clazz] ?: createSubject(clazz)) as Subject<T>).onNext(event)
    }

    /** Same as [emit]. */
    fun <T : BaseEvent> post(clazz: Class<T>, event: T) = emit(clazz, event)

    /**
     * The bus keeps its RxJava 2 subjects; its observers are RxJava 3, and this is the one place the
     * two meet: each subscription to the returned stream subscribes to the subject and disposing it
     * disposes that subscription.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : BaseEvent> observe(clazz: Class<T>): io.reactivex.rxjava3.core.Observable<T> {
        // Emit and observe for one class share the subject stored under that class.
        val subject = subjects[clazz] as Observable<T>? ?: createSubject(clazz)
        return io.reactivex.rxjava3.core.Observable.create { emitter ->
            val subscription = subject.subscribe(emitter::onNext, emitter::tryOnError, emitter::onComplete)
            emitter.setCancellable(subscription::dispose)
        }
    }

    /** Same as [observe], for callers that name the event type as a type argument. */
    inline fun <reified T : BaseEvent> observe(): io.reactivex.rxjava3.core.Observable<T> = observe(T::class.java)

}
