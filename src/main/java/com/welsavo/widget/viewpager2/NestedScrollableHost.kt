package com.welsavo.widget.viewpager2

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

class NestedScrollableHost : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Only the first child is checked for scrollability.
     */
    private val child: View?
        get() = if (childCount > 0) getChildAt(0) else null

    private fun getParentViewPager(): ViewPager2? {
        // Walks up to the nearest ViewPager2 ancestor. The result is null if no such ancestor
        // exists.
        var v: View? = parent as? View
        while (v != null && v !is ViewPager2) {
            v = v.parent as? View
        }
        return v
    }

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // Direction is negated. A finger moving right (delta > 0) drags content toward its start,
        // which means canScroll(-1).
        val direction = -sign(delta).toInt()
        return when (orientation) {
            // 0 and 1 are ViewPager2's horizontal and vertical orientations. Any other value
            // throws.
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun updateParentIntercept(e: MotionEvent) {
        val parentViewPager = getParentViewPager() ?: return

        val orientation = parentViewPager.orientation

        // leave the gesture to the ViewPager when the child cannot scroll in either direction
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) return

        if (e.action == MotionEvent.ACTION_DOWN) {
            lastTouchX = e.x
            lastTouchY = e.y
            // The gesture is claimed on DOWN so the pager cannot take it before its direction is
            // known.
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            val dx = e.x - lastTouchX
            val dy = e.y - lastTouchY
            val isVpHorizontal = orientation == 0

            // halve the movement along the pager's axis before comparing with the touch slop
            val scaledDx = dx.absoluteValue * if (isVpHorizontal) 0.5f else 1f
            val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else 0.5f

            // Below the slop nothing changes, and the claim from DOWN still holds.
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    // Gesture is perpendicular, allow all parents to intercept
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Gesture is parallel, query child if movement in that direction is possible
                    if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                        // Child can scroll, disallow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        // Child cannot scroll, allow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        updateParentIntercept(e)
        // The host only adjusts its parents and never consumes the event itself.
        return super.onInterceptTouchEvent(e)
    }
}
