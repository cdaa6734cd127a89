package norlavo

import android.view.View

/**
 * Waits for a view that is not attached yet: once it is, the dirty-view tracker is added to its
 * tree observer and this listener removes itself.
 */
internal class DetachListener(
    private val view: View,
    private val tracker: DirtyBrilaRel,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        view.viewTreeObserver.addOnPreDrawListener(tracker)
        view.removeOnAttachStateChangeListener(this)
    }

    override fun onViewDetachedFromWindow(v: View) = Unit
}
