/*
 * Lays out items like a LinearLayoutManager, but a smooth scroll to a position ends with that item
 * centered rather than just brought into view. Each smoothScrollToPosition call builds a new
 * CenterSmoothScroller.
 */
package com.welsavo.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenterLayoutManager : LinearLayoutManager {

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes)

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        // distance that moves the view's center onto the center of the box
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // With box 0..1000 and view 100..300 this gives 500 - 200 = 300. snapPreference is
            // ignored, so the result is the same whichever way the list scrolls.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        recyclerView?.run {
            CenterSmoothScroller(context).run {
                // The target must be set before starting, since the scroller uses it to find the
                // view. A null recyclerView skips the scroll.
                targetPosition = position
                startSmoothScroll(this)
            }
        }
    }
}
