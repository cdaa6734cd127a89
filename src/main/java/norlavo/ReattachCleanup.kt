package norlavo

import android.view.View

/**
 * When a tracked view leaves its window, its dirty-view tracker is removed from the tree observer
 * and dropped from the registry, so a later call starts a fresh one.
 */
internal class ReattachCleanup(
    private val view: View,
    private val tracker: DirtyBrilaRel,
    private val registry: ViewTreeObserverRegistry,
    private val observerHash: Int,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) = Unit

    override fun onViewDetachedFromWindow(v: View) {
        view.viewTreeObserver.removeOnPreDrawListener(tracker)
        registry.observers.remove(observerHash)
        view.removeOnAttachStateChangeListener(this)
    }
}
