package app.tracking.impression

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class ImpressionTracker {

    /**
     * Null means detached, and every callback then returns early.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * This set tracks which items' positions we have already reported as impressions
     * to prevent duplicate reporting when the user scrolls back and forth.
     */
    private val reportedPositions = LinkedHashSet<Int>()

    /**
     * Listens for when new views are attached to the RecyclerView (e.g., during initial layout or scrolling).
     * It then triggers a check to see if the newly attached item is now visible.
     */
    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        // The position is read now and reused inside the post, after layout.
        override fun onChildViewAttachedToWindow(view: View) {
            val rv = recyclerView ?: return
            val position = rv.getChildAdapterPosition(view)

            // Defer the check until the view has been laid out.
            view.post { checkPosition(position) }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
        }
    }

    /**
     * Listens for scroll events on the RecyclerView.
     * It iterates through all currently visible items to see if any have become newly visible.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Every scroll rechecks the whole visible range; the key set filters repeats.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            checkVisibleItems()
        }
    }

    /**
     * Because detach clears the reported keys, switching to another RecyclerView reports its
     * visible items again.
     */
    fun attach(recyclerView: RecyclerView) {
        // Prevent re-attaching if it's already attached to the same recyclerView.
        if (this.recyclerView == recyclerView) return

        // Detach from any previous RecyclerView to prevent leaks and dangling listeners.
        detach()
        this.recyclerView = recyclerView
        recyclerView.addOnChildAttachStateChangeListener(attachListener)
        recyclerView.addOnScrollListener(scrollListener)
    }

    fun detach() {
        // With nothing attached, this only clears the set.
        recyclerView?.removeOnChildAttachStateChangeListener(attachListener)
        recyclerView?.removeOnScrollListener(scrollListener)

        // State Cleanup: Reset everything associated with the old RecyclerView.
        recyclerView = null
        // The set holds keys from getItemKey, not raw positions. It is emptied only here and in
        // refresh.
        reportedPositions.clear()
    }

    /**
     * Subclasses must implement this hook to indicate which items in their adapter
     * are meaningful to track (e.g., actual content items, not headers or placeholders).
     *
     * @param position The adapter position to check.
     * @return `true` if the item should be tracked, `false` otherwise.
     */
    protected abstract fun isItemTrackable(position: Int): Boolean

    /**
     * This is a hook for subclasses to define a stable, unique key for an item at a given position.
     *
     * The default implementation uses the position directly, but this is risky if the underlying data
     * can change between tracking runs.
     *
     * @param adapterPosition The current adapter position of the item.
     * @return A unique integer key for the item.
     */
    protected open fun getItemKey(adapterPosition: Int): Int = adapterPosition

    /**
     * This is the main callback method that must be implemented by subclasses.
     * It is invoked once per item when that item becomes at least 30% visible on the screen.
     *
     * @param position The adapter position of the item that was just impressed.
     */
    protected abstract fun onItemImpressed(position: Int)

    protected fun getRecyclerView(): RecyclerView? = recyclerView

    fun refresh() {
        // Items still on screen are reported again after this.
        reportedPositions.clear()
        // Posting lets the new data be laid out before we start checking for visible items.
        recyclerView?.post { checkVisibleItems() }
    }

    /**
     * The key is checked last, so untracked or hidden items never enter the set and can be
     * reported later once visible.
     */
    private fun checkPosition(position: Int) {
        // Ensure we have a valid position and a non-null recyclerView before proceeding.
        if (position == RecyclerView.NO_POSITION) return
        val rv = recyclerView ?: return
        //  Ask the subclass if this item should be tracked at all.
        if (isItemTrackable(position)) {
            // Get the ViewHolder for the position.
            val holder = rv.findViewHolderForAdapterPosition(position) ?: return
            val view = holder.itemView ?: return

            if (isItemVisible(view)) {
                // Ensure an item is only reported once by returning if it's already been added.
                // `add()` returns `false` if the element is already in the set.
                // Use the stable key for tracking to avoid duplicate impressions due to position changes.
                val itemKey = getItemKey(position)
                // onItemImpressed gets the position, while the set records the key.
                if (reportedPositions.add(itemKey)) {
                    onItemImpressed(position)
                }
            }
        }
    }

    /**
     * Iterates through the list of all visible items (from the LayoutManager) and calls
     * `checkPosition` for each one. This is the primary way impressions are detected.
     */
    private fun checkVisibleItems() {
        val rv = recyclerView ?: return
        // Any other layout manager skips the scroll path entirely. Attach callbacks still work
        // because checkPosition needs no layout manager.
        val layoutManager = rv.layoutManager as? LinearLayoutManager ?: return

        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        // Validate the range before looping.
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION || firstVisibleItemPosition > lastVisibleItemPosition) {
            return
        }

        // The range is inclusive at both ends.
        for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
            // By delegating to checkPosition, we ensure that all logic (visibility,
            // trackability, and duplicate checking) is applied consistently.
            checkPosition(i)
        }
    }

    /**
     * A helper function that checks if a given `View` is considered "visible".
     * @param itemView The `View` to check.
     * @return `true` if the view is shown and at least 30% visible, `false` otherwise.
     */
    private fun isItemVisible(itemView: View): Boolean {
        if (!itemView.isShown) return false
        val viewRect = Rect()

        // Skip views with no visible part or no height.
        if (!itemView.getLocalVisibleRect(viewRect)) return false
        val height = itemView.height
        if (height <= 0) return false
        // For a 200px view with 60px visible, 60 / 200 = 0.3, which counts as visible.
        val percentageVisible = viewRect.height().toFloat() / height
        return percentageVisible >= 0.3f
    }

    companion object
}
