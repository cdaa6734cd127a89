/*
 * Shows snackbars one at a time for one activity, taking waiting ones by priority. enqueue starts
 * display when nothing is current. Otherwise the next entry shows only after callback.onDismissed
 * runs. Entries are invalidated by nulling their data, and polling skips them. ON_DESTROY sets the
 * stopped flag and releases everything, after which enqueue throws. enqueue and clearQueue must
 * run on the main thread.
 */
package app.snackbar2

import app.logging.Logger
import android.os.Looper
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.support.isNotNullOrEmpty
import java.lang.ref.WeakReference
import java.util.PriorityQueue
import java.util.Queue

class SnackbarQueueManager(activity: ComponentActivity) : LifecycleObserver {

    /**
     * Weak reference; showNextSnackbar reads it to skip display once the activity is finishing or
     * destroyed.
     */
    private val activityRef = WeakReference(activity)
    /**
     * Ordered by QueueEntry.compareTo, so higher priority numbers come out first.
     */
    private val queue: Queue<QueueEntry> = PriorityQueue()

    var displayer: SnackbarDisplay? = null
    private var currentEntry: QueueEntry? = null
    /**
     * Set only by onDestroy; checkNotStopped then throws, and onDismissed stops showing the next
     * entry.
     */
    private var destroyed: Boolean = false

    init {
        activity.lifecycle.addObserver(this)
    }

    companion object {
        private val TAG = SnackbarQueueManager::class.java.simpleName
    }

    private fun checkMainThread() {
        if (!isOnMainThread()) {
            throw IllegalStateException("Cannot operate the SnackbarQueueManager on non-main thread")
        }
    }

    private fun checkNotStopped() {
        if (destroyed) {
            throw IllegalStateException("SnackbarQueueManager was stopped by the destroyed activity")
        }
    }

    /**
     * Clean unused snackbars and request to display the first valid snackbar on the waiting queue.
     */
    private fun showNextSnackbar() {
        checkMainThread()
        checkNotStopped()

        Logger.debug(TAG, "waiting snackbars $queue")

        val activity = activityRef.get()
        val destroyed = (activity?.isFinishing == true) || (activity?.isDestroyed == true)

        if (destroyed) {
            Log.w(TAG, "Activity was destroy.")
            // make sure next show not display
            setCurrent(null)
            return
        }

        val nextEntry = pollNextEntry() ?: return
        setCurrent(nextEntry)
        showSnackbar(nextEntry.data ?: run {
            setCurrent(null)
            return
        })
    }

    /**
     * Retrieve the next valid snackbar from the waiting queue, dropping cleared ones.
     */
    private fun pollNextEntry(): QueueEntry? {
        // The bound is the size at loop start, and each poll removes one entry. For example, a
        // queue of [cleared, A] drops the cleared entry and returns A.
        for (i in 0 until queue.size) {
            queue.poll()?.let {
                if (it.data != null) {
                    return it
                }
            }
        }
        return null
    }

    private fun isOnMainThread(): Boolean {
        return Looper.getMainLooper().thread == Thread.currentThread()
    }

    /**
     * Clearing also nulls the old entry's data, so isShowingSnackbar stops matching it.
     */
    private fun setCurrent(request: QueueEntry?) {
        if (request != null) {
            currentEntry = request
        } else {
            currentEntry?.clearData()
            currentEntry = null
        }
    }

    val callback = object : SnackbarCallback {
        override fun onShown() {
            Logger.debug(TAG, "Snackbar is showing on the screen, ${currentEntry?.data}")
        }

        override fun onDismissed() {
            Logger.debug(TAG, "Snackbar was dismissed with ${queue.size} waiting, ${currentEntry?.data}")
            setCurrent(null)
            // trigger show next
            if (!destroyed && queue.isNotNullOrEmpty()) {
                showNextSnackbar()
            }
        }
    }

    private fun showSnackbar(snackbar: SnackbarData) {
        displayer?.show(snackbar)
    }

    fun clearQueue() {
        checkMainThread()
        for (entry in queue) {
            entry.clearData()
        }
        queue.clear()
    }

    fun containsSnackbar(snackbarData: SnackbarData): Boolean {
        // Uses SnackbarData's data class equality, so all five fields, including the listener
        // references, must be equal.
        return queue.find { it?.matches(snackbarData) == true } != null
    }

    fun isShowingSnackbar(snackbarData: SnackbarData): Boolean {
        return currentEntry?.matches(snackbarData) == true
    }

    /**
     * 序列顯示 SnackBars queue
     */
    fun enqueue(priority: Int, snackbarData: SnackbarData) {
        checkMainThread()
        checkNotStopped()

        // An equal snackbar already on screen is shown again through the displayer instead of
        // being queued.
        if (isShowingSnackbar(snackbarData)) {
            snackbarData.let {
                showSnackbar(it)
            }
            return
        }

        // clean up the unique one to make sure only the latest one will display on the screen.
        if (containsSnackbar(snackbarData)) {
            val entry = queue.find { it?.matches(snackbarData) == true }
            entry?.let { queue.remove(entry) }
        }

        QueueEntry(priority, snackbarData).also {
            queue.offer(it)
            if (null == currentEntry) {
                showNextSnackbar()
            }
        }
    }

    /**
     * Does not set destroyed; onDestroy sets the flag before calling this.
     */
    fun release() {
        activityRef.clear()
        setCurrent(null)
        clearQueue()
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Log.i(TAG, "Activity was destroyed must clean up all snackbars")

        destroyed = true

        release()
    }

    data class SnackbarData(
            val message: CharSequence,
            val actionName: String,
            val durationInMillis: Int = -1,
            val actionClickListener: (() -> Unit)? = null,
            val closeClickListener: (() -> Unit)? = null)

    private class QueueEntry(
            private val priority: Int,
            snackbarData: SnackbarData) : Comparable<QueueEntry> {

        var data: SnackbarData? = snackbarData
            private set

        /**
         * Reversed subtraction sorts higher priority first: for priorities 5 and 1 this gives 1 -
         * 5 = -4, so the 5 entry is polled first.
         */
        override fun compareTo(other: QueueEntry): Int {
            return other.priority - priority
        }

        fun clearData() {
            data = null
        }

        fun matches(snackbarData: SnackbarData): Boolean {
            return data?.equals(snackbarData) ?: false
        }

        override fun toString(): String {
            return "${super.toString()}, priority:$priority"
        }
    }

    interface SnackbarDisplay {
        fun show(snackbarData: SnackbarData)
    }

    interface SnackbarCallback {
        fun onShown()
        fun onDismissed()
    }
}
