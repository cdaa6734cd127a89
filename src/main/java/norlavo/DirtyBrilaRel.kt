/*
 * Works as a pre-draw listener that rebuilds its dirty view set from the root on every frame and
 * always lets the draw continue; the set holds only the latest pass's results.
 */
package norlavo

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import java.lang.ref.WeakReference
import view.ViewHierarchy

/**
 * Collects the hash codes of all dirty views in the hierarchy before each draw.
 */
class DirtyBrilaRel(rootView: View) : ViewTreeObserver.OnPreDrawListener {
    /**
     * Weak so the listener does not keep the hierarchy alive; once the root is collected, each
     * pass leaves the set empty.
     */
    val rootView = WeakReference(rootView)
    val dirtyViews: MutableSet<Int> = linkedSetOf()

    fun collectDirtyViews(view: View) {
        if (view.isDirty()) {
            dirtyViews.add(view.hashCode())
        }
        if (view is ViewGroup) {
            for (child in ViewHierarchy.children(view)) {
                // Recurses depth first, so a deep tree costs one stack frame per level.
                collectDirtyViews(child)
            }
        }
    }

    override fun onPreDraw(): Boolean {
        dirtyViews.clear()
        rootView.get()?.let { collectDirtyViews(it) }
        // Returning true lets the pending draw proceed.
        return true
    }
}
