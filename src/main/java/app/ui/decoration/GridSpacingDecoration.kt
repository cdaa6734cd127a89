/*
 * Sets per-item margins for a vertical GridLayoutManager, assuming each item takes exactly one
 * span so that rows follow from the adapter position alone. First-row items get firstTopSpace and
 * the others get the vertical gap on top. Last-row items get lastBottomSpace below, and every item
 * gets half the horizontal gap on each side. Builder floats are truncated to pixels at build.
 */
package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.ceil

/**
 * RecyclerView 裡的 GridLayoutManager 專用
 *
 * @property startEndGapSpace Int 間距
 * @property topBottomGapSpace Int 間距
 * @property firstTopSpace Int 第一個間距, 如果有的話
 * @property lastBottomSpace Int 最後一個間距, 如果有的話
 */
class GridSpacingDecoration private constructor(builder: Builder) : RecyclerView.ItemDecoration() {

    private val startEndGapSpace: Int = builder.getStartEndGapSpace().toInt()
    private val topBottomGapSpace: Int = builder.getTopBottomGapSpace().toInt()
    private val firstTopSpace = builder.getFirstTopSpace().toInt()
    private val lastBottomSpace = builder.getLastBottomSpace().toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapter = parent.adapter
        val layoutManager = parent.layoutManager
        if (adapter == null || layoutManager !is GridLayoutManager) {
            return
        }
        if (layoutManager.orientation != GridLayoutManager.VERTICAL) {
            return
        }
        val spanCount = layoutManager.spanCount
        val itemCount = adapter.itemCount
        val itemPosition = parent.getChildAdapterPosition(view)
        // 一般用於: grid 第一列的上方間距
        val isFirstItem = itemPosition < spanCount
        // 一般用於: grid 最後一列的下方間距
        val isLastItem = if (spanCount == 1) {
            (itemCount - (itemPosition + 1)) == 0
        } else {
            // currentLine is the item's 1-based row and itemCountRange is the number of full rows.
            // With 7 items in 3 columns, position 6 is in row 3, which is greater than 2, so it is
            // last, while position 5 is not. With 6 items, rows equal to 2 (positions 3–5) are
            // last.
            val itemCountOffset: Int = itemCount % spanCount
            val itemCountRange: Int = itemCount / spanCount
            val currentLine = ceil((itemPosition + 1).toDouble() / spanCount).toInt()
            when (itemCountOffset) {
                0 -> currentLine == itemCountRange
                else -> currentLine > itemCountRange
            }
        }

        outRect.run {
            // The vertical gap sits only on top of non-first rows, so each space between rows
            // appears once.
            val top = if (isFirstItem) firstTopSpace else topBottomGapSpace
            val bottom = if (isLastItem) lastBottomSpace else 0
            set(
                startEndGapSpace / 2,
                top,
                startEndGapSpace / 2,
                bottom,
            )
        }
    }

    class Builder {

        // 左右間距
        private var startEndGapSpace = 0f
        // 上下間距
        private var topBottomGapSpace = 0f
        // 第一行間距
        private var firstTopSpace = 0f
        // 最後一行間距
        private var lastBottomSpace = 0f

        fun build(): GridSpacingDecoration {
            return GridSpacingDecoration(this)
        }

        fun getStartEndGapSpace(): Float {
            return startEndGapSpace
        }

        fun getTopBottomGapSpace(): Float {
            return topBottomGapSpace
        }

        fun getFirstTopSpace(): Float {
            return firstTopSpace
        }

        fun getLastBottomSpace(): Float {
            return lastBottomSpace
        }

        fun setFirstTopSpace(value: Float) = apply { firstTopSpace = value }

        fun setLastBottomSpace(value: Float) = apply { lastBottomSpace = value }

        fun setStartEndGapSpace(value: Float) = apply { startEndGapSpace = value }

        fun setTopBottomGapSpace(value: Float) = apply { topBottomGapSpace = value }
    }
}
