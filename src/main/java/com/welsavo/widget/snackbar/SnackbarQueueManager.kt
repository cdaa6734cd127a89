/*
 * Queues snackbar requests for one activity and shows them one at a time, highest priority first,
 * through the SnackbarDisplay listener. enqueue adds data to a priority queue. When nothing is
 * current, showNext takes the best entry that still holds data and passes it to the listener. The
 * display side reports dismissal through visibilityListener, whose onDismissed clears the current
 * entry and shows the next one. Mutating calls must run on the main thread, and the activity's
 * ON_DESTROY marks the manager destroyed and empties it.
 */
package com.welsavo.widget.snackbar

import android.os.Looper
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.welsavo.base.AdLogger
import com.welsavo.base.util.CollectionUtils
import java.lang.ref.WeakReference
import java.util.PriorityQueue
import java.util.Queue

internal class SnackbarQueueManager(
    activity: ComponentActivity
) : LifecycleObserver {

    companion object {
        private val logTag: String = SnackbarQueueManager::class.java.simpleName
    }

    interface SnackbarDisplay {
        fun onShow(snackbarData: SnackbarData)
    }

    interface VisibilityListener {
        fun onShown()
        fun onDismissed()
    }

    /**
     * Matching uses data-class equality over all five properties, and the lambdas compare by
     * reference, so equal text with new lambdas is a different snackbar.
     */
    data class SnackbarData(
        val message: CharSequence,
        val actionName: String,
        val durationInMillis: Int = -1,
        val actionClickListener: (() -> Unit)? = null,
        val closeClickListener: (() -> Unit)? = null
    )

    /**
     * With priorities 5 and 2, compareTo on the 5-entry gives 2 - 5 = -3, so the PriorityQueue
     * polls it first; equal priorities have no defined order.
     */
    private class QueueEntry(
        private val priority: Int,
        snackbarData: SnackbarData
    ) : Comparable<QueueEntry> {

        /**
         * Null once the entry is dismissed or cleared; then matches returns false and
         * pollShowableEntry skips the entry.
         */
        var snackbarData: SnackbarData? = snackbarData
            private set

        fun matches(data: SnackbarData): Boolean = snackbarData?.let { it == data } ?: false

        fun clearSnackbarData() {
            snackbarData = null
        }

        // Higher priority entries come first in the queue
        override fun compareTo(other: QueueEntry): Int = other.priority - priority

        override fun toString(): String {
            return super.toString() + ", priority:$priority"
        }
    }

    private val activityRef = WeakReference(activity)

    private val waitingQueue: Queue<QueueEntry> = PriorityQueue()

    private var currentEntry: QueueEntry? = null

    private var destroyed: Boolean = false

    var listener: SnackbarDisplay? = null

    val visibilityListener: VisibilityListener = object : VisibilityListener {
        override fun onShown() {
            AdLogger.log(logTag, "Snackbar is showing on the screen, ${currentEntry?.snackbarData}")
        }

        override fun onDismissed() {
            AdLogger.log(logTag, "Snackbar was dismissed with ${waitingQueue.size} waiting, ${currentEntry?.snackbarData}")
            // Clearing first lets showNext install the next entry; the destroyed check keeps a
            // late dismissal from reaching ensureNotDestroyed.
            setCurrentEntry(null)
            if (!destroyed && CollectionUtils.isNotEmpty(waitingQueue)) {
                showNext()
            }
        }
    }

    init {
        // Registration lets onDestroy run on the activity's ON_DESTROY event.
        activity.lifecycle.addObserver(this)
    }

    private fun isOnMainThread() = Looper.getMainLooper().thread == Thread.currentThread()

    private fun ensureMainThread() {
        if (!isOnMainThread()) {
            throw IllegalStateException("Cannot operate the SnackbarQueueManager on non-main thread")
        }
    }

    private fun ensureNotDestroyed() {
        if (destroyed) {
            throw IllegalStateException("SnackbarQueueManager was stopped by the destroyed activity")
        }
    }

    fun isCurrentlyShowing(snackbarData: SnackbarData): Boolean {
        return currentEntry?.matches(snackbarData) ?: false
    }

    fun isQueued(snackbarData: SnackbarData): Boolean {
        return waitingQueue.any { queueEntry -> queueEntry.matches(snackbarData) }
    }

    fun enqueue(priority: Int, snackbarData: SnackbarData) {
        ensureMainThread()
        ensureNotDestroyed()

        // A request matching the shown snackbar is only re-sent to the listener as an update, so
        // its new priority is ignored.
        if (isCurrentlyShowing(snackbarData)) {
            // Our snackbar is showing so update it
            showSnackbar(snackbarData)
            return
        } else if (isQueued(snackbarData)) {
            // This has already been queued, so remove it (we'll add it back below)
            val existingEntry = waitingQueue.firstOrNull { queueEntry -> queueEntry.matches(snackbarData) }
            existingEntry?.let {
                waitingQueue.remove(existingEntry)
            }
        }

        val entry = QueueEntry(priority, snackbarData)
        waitingQueue.offer(entry)

        // While a snackbar is current, the new entry waits until onDismissed calls showNext.
        if (currentEntry == null) {
            showNext()
        }
    }

    /**
     * Clears the queue of any pending Snackbars that aren't yet displayed.
     */
    fun clearQueue() {
        ensureMainThread()

        for (entry in waitingQueue) {
            entry.clearSnackbarData()
        }

        waitingQueue.clear()
    }

    fun release() {
        activityRef.clear()
        setCurrentEntry(null)
        clearQueue()
    }

    private fun setCurrentEntry(entry: QueueEntry?) {
        if (entry != null) {
            currentEntry = entry
        } else {
            currentEntry?.clearSnackbarData()
            currentEntry = null
        }
    }

    private fun showNext() {
        ensureMainThread()
        ensureNotDestroyed()

        AdLogger.log(logTag, "waiting snackbars $waitingQueue")

        activityRef.get()?.let {
            // For a finishing or destroyed activity nothing is polled, so waiting entries stay
            // queued; after release the reference is empty and this check is skipped.
            if (it.isFinishing || it.isDestroyed) {
                Log.w(logTag, "Activity was destroy.")
                setCurrentEntry(null)
                return
            }
        }

        pollShowableEntry()?.let { queueEntry ->
            setCurrentEntry(queueEntry)
            queueEntry.snackbarData?.let { snackbarData ->
                showSnackbar(snackbarData)
            } ?: setCurrentEntry(null) // invalid entry snackbarData was cleared
        }
    }

    private fun pollShowableEntry(): QueueEntry? {
        // Polls at most the starting queue size, dropping entries with cleared data; if the first
        // two of three were cleared, the third is returned.
        for (i in 0 until waitingQueue.size) {
            val entry = waitingQueue.poll()
            val snackbarData = entry?.snackbarData // ensure snackbarData is valid
            if (snackbarData != null) {
                return entry
            }
        }
        return null
    }

    private fun showSnackbar(snackbarData: SnackbarData) {
        listener?.onShow(snackbarData)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Log.i(logTag, "Activity was destroyed must clean up all snackbars")
        // Set before release so later onDismissed calls skip showNext and later enqueue calls
        // throw.
        destroyed = true
        release()
    }
}
