/*
 * Moves a list view up over a header container as the user scrolls vertically, and back down
 * again, by changing the list's translationY between 0 (fully expanded) and minus the scroll
 * range. The measure pass finds the container (the view with id channel_group_content) and caches
 * its title, banner and name children and its bottom edges. The nested-scroll callbacks then shift
 * the list, and updateTransition fades those views and rounds the list's top corners at each step.
 * When a drag stops partway, an OverScroller and a self-reposting runnable snap the list to the
 * nearer end, and any new scroll aborts that snap. onMeasureChild must run before any scroll
 * callback, because it assigns the lateinit views.
 */
package com.welsavo.app.brivetec.widget.behavior.channelgroup

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.OverScroller
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.welsavo.app.brivetec.R
import kotlin.math.abs

class ChannelsBehavior(
    context: Context,
    attrs: AttributeSet
) : CoordinatorLayout.Behavior<View>(context, attrs) {
    private lateinit var nameView: View
    private lateinit var bannerView: View
    private lateinit var toolbarTitleView: View
    private lateinit var channelsView: View
    private var headerBottom = 0
    private var groupBottom = 0
    private val scroller = OverScroller(context)
    /**
     * Applies one scroller frame and posts itself again for the next frame, stopping once
     * computeScrollOffset reports the scroll is finished.
     */
    private val scrollRunnable = object : Runnable {
        override fun run() {
            if (scroller.computeScrollOffset()) {
                channelsView.translationY = scroller.currY.toFloat()
                updateTransition(scroller.currY.toFloat())
                ViewCompat.postOnAnimation(channelsView, this)
            }
        }
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        // Only nested scrolls with a vertical axis are accepted, so horizontal-only scrolls never
        // reach the pre-scroll and scroll callbacks.
        return (axes and ViewCompat.SCROLL_AXIS_VERTICAL) != 0
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, type: Int) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type)
        val translationY = child.translationY
        val rangeY = (-getScrollRange()).toFloat()

        // A list already at rest at either end, or above 0, needs no snap.
        if (translationY >= 0 || translationY <= rangeY) {
            return
        }

        stopScrolling()

        // Snap to fully expanded or fully collapsed, whichever is nearer
        val newTranslationY = if (translationY > (rangeY * 0.5f)) 0 else rangeY.toInt()

        // Example: with a range of 400, rangeY is -400, so -150 snaps to 0 and -250 snaps to -400.
        animateScroll(translationY.toInt(), newTranslationY)
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency.id == R.id.channel_group_content
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        parent.onLayoutChild(child, layoutDirection)

        // If there is no dependency, layout still counts as handled and minimumHeight is left
        // unchanged.
        val dependency = parent.getDependencies(child).firstOrNull() ?: return true

        child.minimumHeight = dependency.measuredHeight

        return true
    }

    override fun onMeasureChild(parent: CoordinatorLayout, child: View, parentWidthMeasureSpec: Int, widthUsed: Int, parentHeightMeasureSpec: Int, heightUsed: Int): Boolean {
        // Stores the list here so the runnable, updateTransition and the scroller helpers can
        // reach it during later scrolls.
        channelsView = child
        val height = child.layoutParams.height

        // A fixed height returns false, so CoordinatorLayout measures the list by default and the
        // views below are not looked up.
        if (height != ViewGroup.LayoutParams.MATCH_PARENT && height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            return false
        }

        val dependency = parent.getDependencies(child).firstOrNull() as? ViewGroup ?: return false

        groupBottom = dependency.bottom

        val childCount = dependency.childCount

        for (index in 0 until childCount) {
            val childView = dependency.getChildAt(index)
            when (childView.id) {
                R.id.channel_group_toolbar_title -> toolbarTitleView = childView
                R.id.channel_group_banner -> bannerView = childView
                R.id.channel_group_name -> nameView = childView
                // headerBottom is the header's bottom relative to the container, which sets both
                // the list's height and the scroll range.
                R.id.channel_group_header -> headerBottom = childView.bottom
            }
        }

        val flag = when (height) {
            ViewGroup.LayoutParams.MATCH_PARENT -> View.MeasureSpec.EXACTLY
            else -> View.MeasureSpec.AT_MOST
        }
        // Example: a parent height of 2000 and a headerBottom of 600 give 1400, which is EXACTLY
        // for MATCH_PARENT and AT_MOST for WRAP_CONTENT.
        val newHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec) - headerBottom

        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, View.MeasureSpec.makeMeasureSpec(newHeight, flag), heightUsed)

        return true
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)

        stopScrolling()

        val transY = child.translationY
        val range = getScrollRange()
        // A positive dy scrolls content up, so subtracting it moves the list toward the collapsed
        // end.
        val newTransY = transY - dy

        when {
            // Upward scrolls move the list first. Once clamped at the collapsed end, only the part
            // the list moved is reported consumed, so the target gets the rest of dy.
            dy > 0 -> {
                // Example: with a range of 400, a translation of -350 and a dy of 80, newTransY is
                // -430, so the list clamps at -400, reports 50 consumed and leaves 30 for the
                // target.
                if (newTransY >= -range) {
                    child.translationY = newTransY
                    updateTransition(newTransY)
                    consumed[1] = dy
                } else {
                    val newTranslationY = -range.toFloat()
                    child.translationY = newTranslationY
                    updateTransition(newTranslationY)
                    consumed[1] = (transY - newTranslationY).toInt()
                }
            }
        }
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray) {
        stopScrolling()

        when {
            // A negative leftover dy, which the target could not use, pulls the list back down,
            // capped at 0.
            dyUnconsumed < 0 -> {
                val transY = child.translationY.minus(dyUnconsumed.toFloat())
                when {
                    transY <= 0 -> {
                        child.translationY = transY
                        updateTransition(transY)
                    }
                    else -> {
                        updateTransition(0f)
                        child.translationY = 0f
                    }
                }
            }
        }
    }

    // Fades the header views and rounds the top corners of the list as it scrolls up
    private fun updateTransition(transY: Float) {
        val range = getScrollRange().toFloat()
        // Example: with a range of 400 and a transY of -100, fullRange is 300 and fraction is
        // 0.75, so the title's alpha is 0.25 and the banner and name are at 0.75.
        val fullRange = range - abs(transY)
        val fraction = fullRange / range

        toolbarTitleView.alpha = 1 - fraction
        bannerView.alpha = fraction
        nameView.alpha = fraction

        // The corner radius is capped at the space_size_4 dimension and shrinks toward 0 as the
        // list nears the collapsed end.
        val cornerRadius = channelsView.resources.getDimension(R.dimen.space_size_4).let {
            when {
                fullRange > it -> it
                else -> fullRange
            }
        }
        // The first four radii are the top-left and top-right x/y pairs, so only the top corners
        // are rounded; the cast requires the background to be a GradientDrawable.
        channelsView.background.let {
            (it as GradientDrawable).cornerRadii = floatArrayOf(
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                0f,
                0f,
                0f,
                0f
            )
        }
    }

    private fun getScrollRange(): Int {
        // The range uses the bottom edges cached in the last measure pass.
        return groupBottom - headerBottom
    }

    private fun animateScroll(current: Int, expectedToY: Int) {
        // A snap that is already running is left alone rather than restarted.
        if (scroller.isFinished) {
            channelsView.removeCallbacks(scrollRunnable)
            scroller.startScroll(0, current, 0, expectedToY - current)
            ViewCompat.postOnAnimation(channelsView, scrollRunnable)
        }
    }

    private fun stopScrolling() {
        // Every scroll callback calls this first, so a new drag always takes over from a running
        // snap.
        if (!scroller.isFinished) {
            scroller.abortAnimation()
            channelsView.removeCallbacks(scrollRunnable)
        }
    }
}
