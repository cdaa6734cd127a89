/*
 * Sets per-item margins for a vertical LinearLayoutManager. Every item gets startSpace and
 * endSpace on its sides. The gap goes below every item except the last, the first item gets
 * firstTopSpace above, and the last gets lastBottomSpace below. The branches are tried in order:
 * single item, last, first, middle. Builder floats are truncated to whole pixels at build.
 */
package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView 裡的 LinearLayoutManager 專用
 *
 * @property gapSpace Int 間距
 * @property startSpace Int 起始側間距
 * @property endSpace Int 結尾側間距
 * @property firstTopSpace Int 頭部間距
 * @property lastBottomSpace Int 底部間距
 */
class VerticalListSpacingDecoration private constructor(builder: Builder) : RecyclerView.ItemDecoration() {

    private val gapSpace: Int = builder.getGapSpace().toInt()
    private val startSpace: Int = builder.getStartSpace().toInt()
    private val endSpace: Int = builder.getEndSpace().toInt()
    private val firstTopSpace: Int = builder.getFirstTopSpace().toInt()
    private val lastBottomSpace: Int = builder.getLastBottomSpace().toInt()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // The !! on the adapter further down is reached only after this non-null check.
        parent.adapter ?: return
        val layoutManager = parent.layoutManager
        if (layoutManager !is LinearLayoutManager) {
            return
        }
        if (layoutManager.orientation != LinearLayoutManager.VERTICAL) {
            return
        }

        val itemCount = parent.adapter!!.itemCount
        val itemPosition = parent.getChildAdapterPosition(view)

        // A lone item is both first and last, so it gets both end spaces and no gap.
        if (itemCount == 1) {
            outRect.set(startSpace, firstTopSpace, endSpace, lastBottomSpace)
            return
        }

        // Last is checked before first. With two items, position 1 gets lastBottomSpace only, and
        // position 0 gets firstTopSpace plus the gap below.
        if (itemPosition == itemCount - 1) {
            outRect.set(startSpace, 0, endSpace, lastBottomSpace)
            return
        }

        if (itemPosition == 0) {
            outRect.set(startSpace, firstTopSpace, endSpace, gapSpace)
            return
        }

        // Middle items carry the gap only below, so each space between rows is added once.
        outRect.set(startSpace, 0, endSpace, gapSpace)
    }

    /**
     * Every size starts at 0f until set. The setters return the builder for chaining, and build
     * passes it to the private constructor.
     */
    class Builder {
        private var gapSpace = 0f
        private var startSpace = 0f
        private var endSpace = 0f
        private var firstTopSpace = 0f
        private var lastBottomSpace = 0f

        fun build(): VerticalListSpacingDecoration {
            return VerticalListSpacingDecoration(this)
        }

        fun getEndSpace(): Float {
            return endSpace
        }

        fun getFirstTopSpace(): Float {
            return firstTopSpace
        }

        fun getGapSpace(): Float {
            return gapSpace
        }

        fun getLastBottomSpace(): Float {
            return lastBottomSpace
        }

        fun getStartSpace(): Float {
            return startSpace
        }

        fun setEndSpace(value: Float) = apply { endSpace = value }

        fun setFirstTopSpace(value: Float) = apply { firstTopSpace = value }

        fun setGapSpace(value: Float) = apply { gapSpace = value }

        fun setLastBottomSpace(value: Float) = apply { lastBottomSpace = value }

        fun setStartSpace(value: Float) = apply { startSpace = value }
    }
}
