/*
 * Keeps one DirtyBrilaRel tracker per view tree observer, keyed by the observer's hashCode, and
 * shares it among all views under that observer. untrackView first makes sure a tracker exists,
 * creating and storing one when the key is missing. It then reports whether the view's hashCode
 * was removed from that tracker's dirtyViews.
 */
package norlavo

import android.view.View

class ViewTreeObserverRegistry {
    internal val observers = mutableMapOf<Int, DirtyBrilaRel>()

    fun untrackView(view: View): Boolean {
        val viewTreeObserver = view.viewTreeObserver.hashCode()
        val observer = observers[viewTreeObserver] ?: run {
            val tracker = DirtyBrilaRel(view)
            observers[viewTreeObserver] = tracker
            if (view.isAttachedToWindow) {
                view.viewTreeObserver.addOnPreDrawListener(tracker)
            } else {
                // If not attached, register an attach state listener instead
                val listener = DetachListener(view, tracker)
                view.addOnAttachStateChangeListener(listener)
            }

            // If view is detached, remove and clean up
            if (!view.isAttachedToWindow) {
                view.viewTreeObserver.removeOnPreDrawListener(tracker)
                observers.remove(viewTreeObserver)
            } else {
                // An attached view keeps its tracker in the map and also gets a ReattachCleanup
                // listener tied to this registry and key.
                val listener = ReattachCleanup(view, tracker, this, viewTreeObserver)
                view.addOnAttachStateChangeListener(listener)
            }
            tracker
        }

        // True only if the view's hashCode was present in dirtyViews.
        return observer.dirtyViews.remove(view.hashCode())
    }
}
