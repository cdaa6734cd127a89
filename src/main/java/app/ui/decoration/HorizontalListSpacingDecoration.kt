/*
 * Sets per-item margins for a horizontal LinearLayoutManager. Every item gets topSpace and
 * bottomSpace. The gap goes on the right of every item except the last, and the first and last
 * items also get the outer edge spaces. The branches are tried in order: single item, last, first,
 * middle. Builder floats are truncated to whole pixels at build.
 */
package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HorizontalListSpacingDecoration private constructor(builder: Builder) : RecyclerView.ItemDecoration() {

    // 相鄰選項的間距
    private val gapSpace: Int = builder.getGapSpace().toInt()
    // 上方間距
    private val topSpace: Int = builder.getTopSpace().toInt()
    // 下方間距
    private val bottomSpace: Int = builder.getBottomSpace().toInt()
    // 最左邊間距
    private val firstStartSpace: Int = builder.getFirstStartSpace().toInt()
    // 最右邊間距
    private val lastEndSpace: Int = builder.getLastEndSpace().toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapter = parent.adapter
        val layoutManager = parent.layoutManager
        // A missing adapter or a non-linear layout leaves outRect as super set it.
        if (adapter == null || layoutManager !is LinearLayoutManager) {
            return
        }
        if (layoutManager.orientation != RecyclerView.HORIZONTAL) {
            return
        }
        val itemCount = adapter.itemCount
        val itemPosition = parent.getChildAdapterPosition(view)

        // A lone item is both first and last, so it gets both edge spaces and no gap.
        if (itemCount == 1) {
            outRect.set(firstStartSpace, topSpace, lastEndSpace, bottomSpace)
            return
        }

        // Last is checked before first. With two items, position 1 gets lastEndSpace only, and
        // position 0 gets firstStartSpace plus the gap.
        if (itemPosition == itemCount - 1) {
            outRect.set(0, topSpace, lastEndSpace, bottomSpace)
            return
        }

        if (itemPosition == 0) {
            outRect.set(firstStartSpace, topSpace, gapSpace, bottomSpace)
            return
        }

        // Middle items carry the gap only on their right, so each space between neighbours is
        // added once.
        outRect.set(0, topSpace, gapSpace, bottomSpace)
    }

    /**
     * Every size starts at 0f until set. The setters return the builder for chaining, and build is
     * the only way to reach the private constructor.
     */
    class Builder {

        // 相鄰項目間距
        private var gapSpace = 0f
        // 上方間距
        private var topSpace = 0f
        // 下方間距
        private var bottomSpace = 0f
        // 開頭項目間距
        private var firstStartSpace = 0f
        // 結尾項目間距
        private var lastEndSpace = 0f

        fun build(): HorizontalListSpacingDecoration {
            return HorizontalListSpacingDecoration(this)
        }

        fun getBottomSpace(): Float {
            return bottomSpace
        }

        fun getFirstStartSpace(): Float {
            return firstStartSpace
        }

        fun getGapSpace(): Float {
            return gapSpace
        }

        fun getLastEndSpace(): Float {
            return lastEndSpace
        }

        fun getTopSpace(): Float {
            return topSpace
        }

        fun setBottomSpace(v: Float) = apply { this.bottomSpace = v }

        fun setFirstStartSpace(v: Float) = apply { this.firstStartSpace = v }

        fun setGapSpace(v: Float) = apply { this.gapSpace = v }

        fun setLastEndSpace(v: Float) = apply { this.lastEndSpace = v }

        fun setTopSpace(v: Float) = apply { this.topSpace = v }
    }
}
