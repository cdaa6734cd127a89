package tracking

import android.app.Activity
import app.event.EventDispatcher
import app.event.TrackEvent
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Builds the app's tracking records (app.tracking3 events and the like): a record of the asked
 * type is created with its no-argument constructor, filled in by the caller and sent to the
 * platform whose id the caller gives. Sending dispatches it through the [EventDispatcher], whose
 * composer and transmitter registered for that platform take it on.
 *
 * The callers reach the same steps under several names: create/event/obtain/... start a record,
 * update/edit/configure/... fill it in, send/submit/... send it.
 */
class Tracker(private val dispatcher: EventDispatcher) {

    fun <T : Any> create(clazz: Class<T>): Draft<T> {
        return Draft(clazz, clazz.getDeclaredConstructor().newInstance())
    }

    fun <T : Any> event(clazz: Class<T>): Draft<T> = create(clazz)

    fun <T : Any> obtain(clazz: Class<T>): Draft<T> = create(clazz)

    fun <T : Any> eventOf(clazz: Class<T>): Draft<T> = create(clazz)

    fun <T : Any> newEvent(clazz: Class<T>): Draft<T> = create(clazz)

    fun <T : Any> createEvent(clazz: Class<T>): Draft<T> = create(clazz)

    fun <T : Any> track(clazz: Class<T>): Draft<T> = create(clazz)

    fun <T : Any> get(clazz: Class<T>): Draft<T> = create(clazz)

    fun <T : Any> getTracker(clazz: Class<T>): Draft<T> = create(clazz)

    fun <T : Any> builder(clazz: Class<T>): Draft<T> = create(clazz)

    /** Names the screen the activity shows to the analytics, as the screens themselves do. */
    fun trackScreen(activity: Activity, screenName: String) {
        FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, screenName, null)
    }

    inner class Draft<T : Any>(private val clazz: Class<T>, private var record: T) {

        /**
         * Runs [block] on the record; when the block hands back a record of the same type, that
         * one is sent instead.
         */
        fun update(block: (T) -> Any?): Draft<T> {
            val result = block(record)
            if (clazz.isInstance(result)) {
                record = clazz.cast(result)!!
            }
            return this
        }

        fun setup(block: (T) -> Any?): Draft<T> = update(block)

        fun edit(block: (T) -> Any?): Draft<T> = update(block)

        fun modify(block: (T) -> Any?): Draft<T> = update(block)

        fun fill(block: (T) -> Any?): Draft<T> = update(block)

        fun configure(block: (T) -> Any?): Draft<T> = update(block)

        fun map(block: (T) -> Any?): Draft<T> = update(block)

        fun transform(block: (T) -> Any?): Draft<T> = update(block)

        fun setData(block: (T) -> Any?): Draft<T> = update(block)

        fun populate(block: (T) -> Any?): Draft<T> = update(block)

        fun send(platformId: Int) {
            dispatcher.dispatch(RecordEvent(record, platformId))
        }

        fun submit(platformId: Int) = send(platformId)

        fun batch(platformId: Int) = send(platformId)

        fun setPriority(platformId: Int) = send(platformId)
    }

    /**
     * Carries one record to the one platform it was sent to.
     */
    private class RecordEvent<T : Any>(
        private val record: T,
        platformId: Int
    ) : TrackEvent<T>() {

        override val platformIds: IntArray = intArrayOf(platformId)

        override val eventKey: String = record.javaClass.simpleName

        override fun resolve(platformId: Int): T = record
    }

    companion object {
        const val CLICK_EVENT_TYPE = "click"
    }
}
