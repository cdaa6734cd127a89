/*
 * Drives the media views that form a ViewPager2's pages. Pages that enter or leave the window
 * receive ATTACHED or DETACHED. When a page is selected, every other tracked page is deselected
 * and paused, and the page at that position is selected and, if playWhenSelected is set, played.
 * After the adapter reports a change, the current page is selected again after a 100 ms delay.
 */
package app.preload

import androidx.viewpager2.widget.ViewPager2

/**
 * Instances of this class can manage a number of media views as pages in a [ViewPager2].
 * @see MediaAdapter
 */
class ViewPagerMediaHelper(
    private val playWhenSelected: Boolean = true
) : MediaAttachHelper() {
    private var pager: ViewPager2? = null
    /**
     * -1 until a selected position has an attached view; it is reset whenever a pager is set.
     */
    private var currentPage: Int = -1

    /**
     * The position is read when this is called, not when the delayed task runs. Without a pager it
     * is 0. Without a RecyclerView the delayed path does nothing.
     */
    private fun selectCurrentPage(immediately: Boolean) {
        val currentItem: Int = pager?.currentItem ?: 0
        if (immediately) {
            pageChangeCallback.onPageSelected(currentItem)
        } else {
            getRecyclerView()?.postDelayed({
                pageChangeCallback.onPageSelected(currentItem)
            }, 100L)
        }
    }

    /**
     * The callback moves from the old pager to the new one before the base class binds to the
     * pager's first child.
     */
    override fun setViewPager(pager: ViewPager2?) {
        currentPage = -1
        this.pager?.unregisterOnPageChangeCallback(pageChangeCallback)
        pager?.registerOnPageChangeCallback(pageChangeCallback)
        this.pager = pager
        super.setViewPager(pager)
    }

    override fun onDataChanged() {
        val itemCount: Int = getPagerItemCount()
        // Reselects only a page that still exists: with currentPage 2 and 3 items it runs, but
        // with currentPage 3 it does not.
        if (itemCount != 0 && (currentPage != -1 && currentPage < itemCount)) {
            selectCurrentPage(false)
        }
    }

    override fun onMediaViewAttached(mediaView: MediaView2) {
        mediaView.perform(MediaView2.MediaViewAction.ATTACHED)
    }

    override fun onMediaViewDetached(mediaView: MediaView2) {
        mediaView.perform(MediaView2.MediaViewAction.DETACHED)
    }

    override fun onAttachMediaViews(mediaViews: List<MediaView2>) {
        mediaViews.forEach { it.perform(MediaView2.MediaViewAction.ATTACHED) }
        selectCurrentPage(true)
    }

    /**
     * Views that are playing are paused before they are detached.
     */
    override fun onDetachMediaViews(mediaViews: List<MediaView2>) {
        mediaViews.forEach {
            if (it.isPlaying()) {
                it.perform(MediaView2.MediaViewAction.PAUSE)
            }
            it.perform(MediaView2.MediaViewAction.DETACHED)
        }
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // PAUSE goes to every other tracked view, whether it is playing or not. If no view is
        // attached at the position, currentPage keeps its old value.
        override fun onPageSelected(position: Int) {
            getMediaViews().forEach { (key, view) ->
                if (key != position) {
                    view.setSelected(false)
                    view.perform(MediaView2.MediaViewAction.PAUSE)
                }
            }
            getMediaViews()[position]?.let {
                currentPage = position
                it.setSelected(true)
                if (playWhenSelected) {
                    it.perform(MediaView2.MediaViewAction.PLAY)
                }
            }
        }
    }

    private fun getPagerItemCount(): Int {
        return pager?.run {
            adapter?.itemCount ?: 0
        } ?: 0
    }
}
