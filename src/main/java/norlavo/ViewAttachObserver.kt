/*
 * Given a view hash, removes a detached view from the tracked view map and resets the id generator
 * once the map is empty. For an attached view, it registers an attach-state listener instead.
 */
package norlavo

import android.view.View

internal class ViewAttachObserver(
    private val ref: View,
    private val viewManager: ViewHierarchyBuilder,
) : (Int) -> Unit {
    override fun invoke(hash: Int) {
        if (!ref.isAttachedToWindow) {
            viewManager.viewCache.trackedViewMap.remove(hash)

            // Reset the id counter once no views are tracked.
            if (viewManager.viewCache.trackedViewMap.isEmpty()) {
                IdGenerator.id.set(10)
            }
        } else {
            ref.addOnAttachStateChangeListener(ViewAttachListener(ref, viewManager, hash))
        }
    }
}
