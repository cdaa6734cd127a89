/*
 * Extends RecyclerView to track children whose view holders are ExposureItem in an ExposureSet.
 * Once scrolling is idle, it passes the exposed ones, sorted by the rules comparator, to a
 * PlayerSelector. Child attach, detach and first layout, and window visibility, focus and screen
 * changes, all funnel into scheduleCheck. That method posts pendingRunnable on a handler that
 * exists only while attached, and the runnable replays the idle scroll callback where the
 * selection pass runs. Tracked items the selector does not pick are removed from the set, and
 * detaching the view stops and resets every tracked item.
 */
package com.welsavo.widget.recyclerview

import exposure.ExposureItem
import exposure.ExposureSet
import policy.ExposureUtils
import policy.PlayerSelector
import android.content.Context
import android.os.Handler
import android.os.PowerManager
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

class RCExtensionContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Starts OFF, is read from PowerManager on attach, and then follows onScreenStateChanged.
     */
    private var screenState: Int = SCREEN_STATE_OFF
    /**
     * Non-null only between attach and detach, so checks scheduled while detached are dropped.
     */
    private var handler: Handler? = null
    private var items: ExposureSet = ExposureSet()

    /**
     * Replays the idle callback so a selection pass can run without a real scroll-state change.
     */
    private val pendingRunnable = Runnable {
        onScrollStateChanged(SCROLL_STATE_IDLE)
    }

    /**
     * If this is null the selection is empty, so every tracked item is removed at the end of a
     * pass.
     */
    private var playerSelector: PlayerSelector? = PlayerSelector.create()
    private val immediateDelay = 50L

    private fun scheduleCheck(immediate: Boolean) {
        if (scrollState != SCROLL_STATE_IDLE) return

        handler?:return
        val delay = if (immediate) immediateDelay else getMaxAnimationDuration()
        // Cancelling first keeps at most one pending pass, so a burst of attach events collapses
        // into one.
        handler?.removeCallbacks(pendingRunnable)
        itemAnimator?.also { animator ->
            // post once the running item animations have finished
            animator.isRunning {
                handler!!.postDelayed(pendingRunnable, delay)
            }
        } ?: handler?.postDelayed(pendingRunnable, delay)
    }

    private fun applyScreenState() {
        when (screenState) {
            SCREEN_STATE_OFF -> {
                items.all().forEach { item ->
                    items.remove(item)
                }
            }
            SCREEN_STATE_ON -> {
                // The screen being on is not enough; the view and its window must both have focus
                // before a check is scheduled.
                if (!(hasFocus() && hasWindowFocus())) return
                scheduleCheck(true)
            }
        }
    }

    private fun getMaxAnimationDuration(): Long {
        // Without an animator there is nothing to wait for, so the short delay is used.
        val animator = itemAnimator ?: return immediateDelay
        return ExposureUtils.rules.maxDuration(
            animator.addDuration,
            animator.changeDuration,
            animator.moveDuration,
            animator.removeDuration
        )
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Runs for every scroll state, not just idle, so items that are no longer exposable are
        // reset and stopped even mid-scroll.
        val allItems = items.all()
        allItems.forEach { item ->
            if(!ExposureUtils.rules.isExposable(item)){
                items.reset(item)
                items.stop(item)
            }
        }

        val layoutManager: LayoutManager = layoutManager ?: return
        val childCount: Int = layoutManager.childCount
        // Everything below is the selection pass, which runs only when idle and with laid-out
        // children.
        if (childCount <= 0 || state != SCROLL_STATE_IDLE) return

        for (i in 0 until childCount) {
            val child: View = layoutManager.getChildAt(i)!!
            val vh: ViewHolder = getChildViewHolder(child) ?: continue
            if (vh !is ExposureItem) continue
            if (!ExposureUtils.rules.isExposable(vh)) continue
            if (!items.contains(vh)) {
                items.add(vh)
            }
            items.activate(vh)
        }

        val unselected: MutableList<ExposureItem> = items.all().toMutableList()
        val itemCount = unselected.size
        if (itemCount < 1) {
            return
        }

        val activeItems: MutableList<ExposureItem> = ArrayList(itemCount)
        for (i in 0 until itemCount) {
            val item = unselected[i]
            // Only exposed items compete; unexposed ones stay in unselected and are removed below.
            if (item.isExposed()) {
                activeItems.add(item)
            }
        }

        Collections.sort(activeItems, ExposureUtils.rules.comparator())

        val selected: Collection<ExposureItem> =
            playerSelector?.select(this, activeItems) ?: emptyList()

        for (item in selected) {
            items.select(item)
        }

        // For example, with set {A, B, C}, A and B exposed and the selector returning [B], B is
        // selected and A and C are removed.
        unselected.removeAll(selected)
        for (item in unselected) {
            items.remove(item)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val powerManager: PowerManager =
            context.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (powerManager.isScreenOn) {
            screenState = SCREEN_STATE_ON
        } else {
            screenState = SCREEN_STATE_OFF
        }
        if (null == handler) {
            // Handler() binds to the looper of the attaching thread, which is the UI thread.
            handler = Handler()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        items.all().forEach { item ->
            items.stop(item)
            items.reset(item)
        }
        handler?.also { handler ->
            handler.removeCallbacks(pendingRunnable)
            // Clearing the handler makes scheduleCheck a no-op until the next attach.
            this.handler = null
        }
    }

    override fun onScreenStateChanged(screenState: Int) {
        super.onScreenStateChanged(screenState)
        this.screenState = screenState
        applyScreenState()
    }

    /**
     * Lets a host forward its own visibility change to this container.
     */
    fun dispatchWindowVisibility(visibility: Int) {
        onWindowVisibilityChanged(visibility)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        applyScreenState()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // INVISIBLE matches neither branch, but applyScreenState still runs for every visibility.
        when (visibility) {
            VISIBLE -> scheduleCheck(true)
            GONE -> items.all().forEach { item ->
                items.remove(item)
            }
        }
        applyScreenState()
    }

    fun setPlayerSelector(RCSelector: PlayerSelector) {
        playerSelector = RCSelector
    }

    override fun onChildAttachedToWindow(child: View) {
        super.onChildAttachedToWindow(child)
        val vh = getChildViewHolder(child)
        if (vh !is ExposureItem) return
        if (!items.contains(vh)) {
            items.add(vh)
            // Registered only for a holder not yet tracked. The listener removes itself after the
            // first layout.
            child.viewTreeObserver?.addOnGlobalLayoutListener(
                ItemLayoutListener(
                    child,
                    vh,
                    this
                )
            )
        }
        items.add(vh)
        if (!items.contains(vh)) return
        if (scrollState != SCROLL_STATE_IDLE) return
        scheduleCheck(true)
    }

    override fun onChildDetachedFromWindow(child: View) {
        super.onChildDetachedFromWindow(child)
        val vh = getChildViewHolder(child)
        if (vh !is ExposureItem) return
        if (items.contains(vh)) {
            items.stop(vh)
            items.reset(vh)
        }
        // Runs for any ExposureItem holder, tracked or not, so the remaining children are
        // re-evaluated.
        scheduleCheck(true)
    }

    private class ItemLayoutListener(
        private val view: View,
        private val item: ExposureItem,
        private val container: RCExtensionContainer
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // Removed before anything else, so later layouts of this child do not trigger it
            // again.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            if (ExposureUtils.rules.isExposable(item) && container.items.add(item)) {
                // Uses the animator-based delay, so the pass waits out the item animation
                // durations.
                container.scheduleCheck(false)
            }
        }
    }
}
