package norlavo

import android.graphics.Point
import android.view.View

internal class ViewTrackingState {

    /**
     * List of views being tracked.
     */
    val trackedViews: MutableList<View> = ArrayList()

    /**
     * Map of view to window listeners.
     */
    val observers: MutableMap<View, WindowListeners> = HashMap()

    var listener: ViewNode? = null

    /**
     * Volatile so a write on one thread is visible to readers on others.
     */
    @Volatile
    var detached: Boolean = false

    var lastPoint: Point? = null
    var lastTimestamp: Long? = null

    var pendingEvents = ArrayList<Any>()

    /**
     * Untrack a view and remove the window listeners.
     *
     * @param view The view to untrack.
     */
    fun untrack(view: View) {
        trackedViews.remove(view)
        // Listeners are removed only for views registered in observers; the entry is dropped
        // afterwards.
        observers[view]?.let { entry ->
            view.viewTreeObserver.removeOnPreDrawListener(entry.drawListener)
            view.viewTreeObserver.removeOnGlobalLayoutListener(entry.layoutListener)
            Rk.i_2.b(entry.window).remove(entry.touchListener)
            observers.remove(view)
        }
    }
}
