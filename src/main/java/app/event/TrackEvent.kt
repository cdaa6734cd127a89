package app.event

import android.os.Bundle
import com.welsavo.tracker.TrackerEvent
import java.util.Date

abstract class TrackEvent<T> : TrackerEvent() {

    /**
     * The event's name, the class name unless a subclass names it.
     */
    open val eventName: String
        get() = javaClass.simpleName

    /**
     * When the event was created.
     */
    open val timestamp: Date = Date()

    var name: String? = null

    var identifier: String? = null

    open val extras: Bundle?
        get() = null

    /**
     * Selects which registered composer and transmitter pairs receive the event, in array order.
     */
    abstract val platformIds: IntArray

    abstract val eventKey: String

    /**
     * Returns the payload of type T for the given analytics platform.
     * @param platformId The unique identifier of the analytical platform.
     */
    abstract fun resolve(platformId: Int): T

    /**
     * Called on the dispatching thread before queueing, with environments filtered to platformIds.
     */
    open fun onPrepare(envMap: Map<Int, Environment>) {}

    open fun onComplete(envMap: Map<Int, Environment>) {}

}
