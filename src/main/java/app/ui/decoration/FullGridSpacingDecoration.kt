/*
 * Sets per-item margins for a vertical GridLayoutManager. getItemOffsets asks the layout's
 * SpanSizeLookup for the item's row and span range, then uses the four is* helpers to choose
 * between edge spaces and gap spaces. Builder collects float sizes, and the constructor truncates
 * them to whole pixels once.
 */
package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView 裡的 GridLayoutManager 專用
 *
 * @property startEndGapSpace Int 間距
 * @property topBottomGapSpace Int 間距
 * @property firstTopSpace Int 第一個間距, 如果有的話
 * @property lastBottomSpace Int 最後一個間距, 如果有的話
 */
class FullGridSpacingDecoration private constructor(builder: Builder) : RecyclerView.ItemDecoration() {

    /**
     * toInt truncates, so 7.9f becomes 7. Values are copied at build time, so Builder changes made
     * after build do not reach the decoration.
     */
    private val startEndGapSpace: Int = builder.getStartEndGapSpace().toInt()
    private val topBottomGapSpace: Int = builder.getTopBottomGapSpace().toInt()
    private val firstTopSpace = builder.getFirstTopSpace().toInt()
    private val lastBottomSpace = builder.getLastBottomSpace().toInt()
    private val firstLeftSpace = builder.getFirstLeftSpace().toInt()
    private val lastRightSpace = builder.getLastRightSpace().toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapter = parent.adapter
        val layoutManager = parent.layoutManager
        // Without an adapter or a grid layout there is no row data, so outRect keeps what super
        // set.
        if (adapter == null || layoutManager !is GridLayoutManager) {
            return
        }
        if (layoutManager.orientation != GridLayoutManager.VERTICAL) {
            return
        }
        val spanCount = layoutManager.spanCount
        val itemCount = adapter.itemCount
        val itemPosition = parent.getChildAdapterPosition(view)
        // A view that is being removed or is not yet bound has NO_POSITION, which the span lookups
        // below cannot use.
        if (itemPosition == RecyclerView.NO_POSITION) {
            return
        }
        if (itemCount == 0) {
            return
        }
        // Row and span come from the lookup rather than position / spanCount, so wide items are
        // placed correctly. Example: with 3 spans, item 0 spanning 3 and items 1–3 spanning 1
        // each, item 2 is in row 1 at span index 1.
        val spanSizeLookup = layoutManager.spanSizeLookup
        val itemRowGroup = spanSizeLookup.getSpanGroupIndex(itemPosition, spanCount)
        // itemCount was checked to be non-zero above, so itemCount - 1 is a valid position.
        val endItemRowGroup = spanSizeLookup.getSpanGroupIndex(itemCount - 1, spanCount)
        val currentSpanIndex = spanSizeLookup.getSpanIndex(itemPosition, spanCount)
        val currentSpanSize = spanSizeLookup.getSpanSize(itemPosition)

        // 第一行?
        val isFirstRow = isFirstRow(itemRowGroup)
        // 最後一行?
        val isLastRow = isLastRow(itemRowGroup, endItemRowGroup)
        // 最前一個?
        val isFirstItem = isFirstSpan(currentSpanIndex)
        // 最後一個?
        val isEndItem = isLastSpan(currentSpanIndex, currentSpanSize, spanCount)

        outRect.run {
            // Only the first row gets firstTopSpace. Every other row takes the full vertical gap
            // on top and none below, so each gap between rows is added once. Inner sides get half
            // the horizontal gap, and odd gaps lose a pixel: 9 gives 4 + 4.
            val top = if (isFirstRow) firstTopSpace else topBottomGapSpace
            val bottom = if (isLastRow) lastBottomSpace else 0
            val left = if (isFirstItem) firstLeftSpace else startEndGapSpace / 2
            val right = if (isEndItem) lastRightSpace else startEndGapSpace / 2
            set(
                left,
                top,
                right,
                bottom,
            )
        }
    }

    /**
     * 是否為最後一行
     *
     * @param rowIndex Int
     * @param lastRowIndex Int
     * @return Boolean
     */
    fun isLastRow(rowIndex: Int, lastRowIndex: Int): Boolean {
        // Every item in the final row group gets lastBottomSpace, even when that row is not full.
        return rowIndex == lastRowIndex
    }

    /**
     * 是否為最前一個
     *
     * @param spanIndex Int
     * @return Boolean
     */
    fun isFirstSpan(spanIndex: Int): Boolean {
        return spanIndex == 0
    }

    /**
     * 是否為最後一個
     *
     * @param spanIndex Int
     * @param spanSize Int
     * @param spanCount Int
     * @return Boolean
     */
    fun isLastSpan(spanIndex: Int, spanSize: Int, spanCount: Int): Boolean {
        // An item that spans the whole row is both first and last span. Example: spanCount 4,
        // spanIndex 2, spanSize 2 sums to 4, so this is true.
        return (spanIndex + spanSize) == spanCount
    }

    /**
     * 是否為第一行
     *
     * @param rowIndex Int
     * @return Boolean
     */
    fun isFirstRow(rowIndex: Int): Boolean {
        return rowIndex == 0
    }

    /**
     * Every size starts at 0f until set. The setters return the builder for chaining, and build is
     * the only way to reach the private constructor.
     */
    class Builder {
        // 左右間距
        private var startEndGapSpace = 0f
        // 上下間距
        private var topBottomGapSpace = 0f
        // 第一行間距
        private var firstTopSpace = 0f
        // 最後一行間距
        private var lastBottomSpace = 0f
        // 最左邊間距
        private var firstLeftSpace = 0f
        // 最右邊間距
        private var lastRightSpace = 0f

        fun build(): FullGridSpacingDecoration {
            return FullGridSpacingDecoration(this)
        }

        fun getFirstLeftSpace(): Float {
            return firstLeftSpace
        }

        fun getFirstTopSpace(): Float {
            return firstTopSpace
        }

        fun getLastBottomSpace(): Float {
            return lastBottomSpace
        }

        fun getLastRightSpace(): Float {
            return lastRightSpace
        }

        fun getStartEndGapSpace(): Float {
            return startEndGapSpace
        }

        fun getTopBottomGapSpace(): Float {
            return topBottomGapSpace
        }

        fun setFirstLeftSpace(value: Float) = apply { firstLeftSpace = value }

        fun setFirstTopSpace(value: Float) = apply { firstTopSpace = value }

        fun setLastBottomSpace(value: Float) = apply { lastBottomSpace = value }

        fun setLastRightSpace(value: Float) = apply { lastRightSpace = value }

        fun setStartEndGapSpace(value: Float) = apply { startEndGapSpace = value }

        fun setTopBottomGapSpace(value: Float) = apply { topBottomGapSpace = value }
    }
}
