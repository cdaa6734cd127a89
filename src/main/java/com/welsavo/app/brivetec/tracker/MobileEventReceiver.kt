package com.welsavo.app.brivetec.tracker

import android.util.Log
import com.welsavo.tracker.EventReceiver
import com.welsavo.tracker.Tracker
import com.welsavo.tracker.TrackerEvent
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's one [EventReceiver]: screens post their events here and every tracker registered
 * with it receives each event, in the order they were registered.
 */
class MobileEventReceiver private constructor() : EventReceiver {

    private val trackers = CopyOnWriteArrayList<Tracker>()

    fun register(tracker: Tracker) {
        if (!trackers.contains(tracker)) {
            trackers.add(tracker)
        }
    }

    fun unregister(tracker: Tracker) {
        trackers.remove(tracker)
    }

    /**
     * A tracker that throws does not keep the event from the trackers after it.
     */
    override fun post(event: TrackerEvent) {
        trackers.forEach { tracker ->
            try {
                tracker.post(event)
            } catch (e: Exception) {
                Log.e(TAG, "Tracker ${tracker.javaClass.simpleName} failed on ${event.javaClass.simpleName}", e)
            }
        }
    }

    companion object {
        private const val TAG = "MobileEventReceiver"

        private val INSTANCE = MobileEventReceiver()

        @JvmStatic
        fun getInstance(): MobileEventReceiver = INSTANCE

        // The callers reach the one instance under these names as well.
        @get:JvmName("instanceValue")
        val instance: MobileEventReceiver
            get() = INSTANCE

        @get:JvmName("receiverValue")
        val receiver: MobileEventReceiver
            get() = INSTANCE

        @JvmStatic
        fun instance(): MobileEventReceiver = INSTANCE

        @JvmStatic
        fun get(): MobileEventReceiver = INSTANCE

        @JvmStatic
        fun getReceiver(): MobileEventReceiver = INSTANCE

        @JvmStatic
        fun eventReceiver(): MobileEventReceiver = INSTANCE

        @JvmStatic
        fun bus(): MobileEventReceiver = INSTANCE

        @JvmStatic
        fun eventBus(): MobileEventReceiver = INSTANCE

        @JvmStatic
        fun tracker(): MobileEventReceiver = INSTANCE
    }
}
