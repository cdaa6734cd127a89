package brilarel

import android.view.View
import tracking.EpisodeListEvent
import java.util.concurrent.CopyOnWriteArrayList

internal class BrilaRel private constructor() {
    val listeners = CopyOnWriteArrayList<EpisodeListEvent>()

    private val views = TrackedViewList()

    inner class TrackedViewList : ArrayList<View>() {
        override fun add(element: View): Boolean {
            // Listeners hear of an added view before it is in the list.
            listeners.forEach { it.onViewChanged(element, true) }
            return super.add(element)
        }

        override fun contains(element: View): Boolean = super.contains(element)

        override fun indexOf(element: View): Int = super.indexOf(element)

        override val size: Int
            get() = super.size

        override fun lastIndexOf(element: View): Int = super.lastIndexOf(element)

        override fun remove(element: View): Boolean = super.remove(element)

        override fun removeAt(index: Int): View {
            val view = super.removeAt(index)
            listeners.forEach { it.onViewChanged(view, false) }
            return view
        }
    }

    /**
     * A copy, so callers cannot change the tracked list or see later changes.
     */
    val viewList: List<View>
        get() = views.toList()

    companion object Factory {
        fun create(): BrilaRel {
            val tracker = BrilaRel()
            // the tracked list takes over the existing views and is handed back in their place
            EpisodeItem.replaceViews {
                // No listener can be registered yet, so the views taken over here raise no events.
                tracker.views.addAll(it)
                return@replaceViews tracker.views
            }
            return tracker
        }
    }
}
