package app.preload

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import java.util.TreeMap

/**
 * Instances of this class can manage a number of media views as their list moves along.
 * @see [MediaAdapter]
 * @see [ViewPagerMediaHelper]
 */
abstract class MediaAttachHelper {
    companion object {
        const val MAX_ATTACHED_VIEWS = 8
    }

    private var recyclerView: RecyclerView? = null
    /**
     * TreeMap keeps views in ascending key order, so lists handed to callbacks follow that order.
     */
    private val mediaViews: MutableMap<Int, MediaView2> = TreeMap()
    /**
     * Reused buffer: each getMediaViewList call refills it, so a list received earlier changes
     * with the next call.
     */
    private val mediaViewList: MutableList<MediaView2> = ArrayList()

    private fun clearMediaViews() {
        mediaViews.clear()
        mediaViewList.clear()
    }

    /**
     * Leaving the window drops tracked views without any detach callbacks.
     */
    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewDetachedFromWindow(view: View) {
            clearMediaViews()
        }

        override fun onViewAttachedToWindow(view: View) {
        }
    }

    private val childAttachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        // The view is forgotten first; onMediaViewDetached runs only while an adapter is set.
        override fun onChildViewDetachedFromWindow(view: View) {
            val child = this@MediaAttachHelper.getRecyclerView()?.getChildViewHolder(view)
            if (null != child && child is MediaView2) {
                getMediaViews().values.removeAll { it === child }
                if (this@MediaAttachHelper.getRecyclerView()?.adapter != null) {
                    onMediaViewDetached(child)
                }
            }
        }

        // An entry with the same key is overwritten.
        override fun onChildViewAttachedToWindow(view: View) {
            val child = this@MediaAttachHelper.getRecyclerView()?.getChildViewHolder(view)
            if (null != child && child is MediaView2) {
                getMediaViews()[child.bindingAdapterPosition] = child
                onMediaViewAttached(child)
            }
        }
    }

    private var observedAdapter: RecyclerView.Adapter<*>? = null

    private val dataObserver: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            onDataChanged()
        }
    }

    private val scrollListener = object :
        RecyclerView.OnScrollListener() {
        private var totalDy = 0
        private var totalDx = 0
        private var scrolled = false
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Fires once per settle, and only if a non-zero movement was seen since the last
            // settle.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled && recyclerView.adapter != null) {
                // 3 = down, 1 = up, 2 = right, 0 = left, -1 = none
                val lastScrollDirection = when {
                    totalDy > 0 -> {
                        3
                    }
                    totalDy < 0 -> {
                        1
                    }
                    totalDx > 0 -> {
                        2
                    }
                    totalDx < 0 -> {
                        0
                    }
                    else -> {
                        -1
                    }
                }
                totalDy = 0
                totalDx = 0
                scrolled = false
                onScrollDirectionChanged(
                    lastScrollDirection,
                    getMediaViewList()
                )
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            totalDx += dx
            totalDy += dy
            // Zero deltas do not count as a scroll.
            if (dx != 0 || dy != 0) {
                scrolled = true
            }
        }
    }

    /**
     * No-op when no RecyclerView is bound.
     */
    private fun removeListeners() {
        val rv = recyclerView ?: return
        rv.removeOnAttachStateChangeListener(attachListener)
        rv.removeOnChildAttachStateChangeListener(childAttachListener)
        rv.removeOnScrollListener(scrollListener)
        observedAdapter?.unregisterAdapterDataObserver(dataObserver)
        observedAdapter = null
    }

    private fun addListeners() {
        val rv: RecyclerView = recyclerView ?: return
        rv.addOnAttachStateChangeListener(attachListener)
        rv.addOnChildAttachStateChangeListener(childAttachListener)
        rv.addOnScrollListener(scrollListener)
        observedAdapter = rv.adapter?.also { it.registerAdapterDataObserver(dataObserver) }
    }

    /**
     * Called when the adapter reports a data set change.
     */
    abstract fun onDataChanged()

    /**
     * Implement this method to configure a media view that is now attached to the window.
     */
    abstract fun onMediaViewAttached(mediaView: MediaView2)

    /**
     * Implement this method to configure a media view that is now detached from the window.
     */
    abstract fun onMediaViewDetached(mediaView: MediaView2)

    /**
     * Variant of [onMediaViewAttached] that performs the same task with a list of
     * media views.
     * It is important to note that this list contains all media views currently attached
     * to the window.
     */
    abstract fun onAttachMediaViews(mediaViews: List<MediaView2>)

    /**
     * Variant of [onMediaViewDetached] that performs the same task with a list of
     * media views.
     * It is important to note that this list contains all media views currently attached
     * to the window.
     */
    abstract fun onDetachMediaViews(mediaViews: List<MediaView2>)

    /**
     * Called when scrolling settles, with the last scroll direction
     * (0 left, 1 up, 2 right, 3 down, -1 none) and the attached media views.
     */
    open fun onScrollDirectionChanged(
        direction: Int,
        mediaViews: List<MediaView2>
    ) {
    }

    /**
     * Called when the [RecyclerView] has been passed to this helper and attached.
     */
    open fun onRecyclerViewAttached() {
    }

    /**
     * Performs the attach step for all attached [MediaView2].
     */
    fun attachAll() {
        onAttachMediaViews(getMediaViewList())
    }

    /**
     * Performs the detach step for all attached [MediaView2].
     */
    fun detachAll() {
        onDetachMediaViews(getMediaViewList())
    }

    /**
     * Binds this helper to [recyclerView], releasing the previously bound one.
     */
    open fun setRecyclerView(recyclerView: RecyclerView?) {
        // Rebinding the same instance is ignored, so listeners are never registered twice. The old
        // view's tracking is cleared before it is released.
        if (this.recyclerView != recyclerView) {
            if (null != this.recyclerView) {
                clearMediaViews()
                removeListeners()
            }
            this.recyclerView = recyclerView
            if (null != recyclerView) {
                addListeners()
                onRecyclerViewAttached()
            }
        }
    }

    /**
     * Convenience method for using a [ViewPager2] object. Internally uses [setRecyclerView].
     */
    open fun setViewPager(pager: ViewPager2?) {
		if (pager == null) {
			setRecyclerView(null)
			return
		}
        // The pager's first child is used; if it is not a RecyclerView, the helper ends up
        // unbound.
        val child = pager.getChildAt(0)
        setRecyclerView(child as? RecyclerView)
    }

    protected fun getMediaViews(): MutableMap<Int, MediaView2> {
        return mediaViews
    }

    protected fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    protected fun getMediaViewList(): MutableList<MediaView2> {
        mediaViewList.clear()
        mediaViewList.addAll(getMediaViews().values)
        return mediaViewList
    }
}
