package com.welsavo.app.brivetec.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space around a vertical list's items: [itemSpacing] between them, the top and bottom spacing
 * before the first and after the last, the left and right spacing beside each.
 */
class SpacingItemDecoration private constructor(
    private val itemSpacing: Int,
    private val topSpacing: Int,
    private val bottomSpacing: Int,
    private val leftSpacing: Int,
    private val rightSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = state.itemCount - 1
        outRect.set(
            leftSpacing,
            if (position == 0) topSpacing else itemSpacing,
            rightSpacing,
            if (position == last) bottomSpacing else 0
        )
    }

    class SpacingDecorationBuilder {
        private var itemSpacing = 0
        private var topSpacing = 0
        private var bottomSpacing = 0
        private var leftSpacing = 0
        private var rightSpacing = 0

        fun setItemSpacing(value: Int) = apply { itemSpacing = value }
        fun setTopSpacing(value: Int) = apply { topSpacing = value }
        fun setBottomSpacing(value: Int) = apply { bottomSpacing = value }
        fun setLeftSpacing(value: Int) = apply { leftSpacing = value }
        fun setRightSpacing(value: Int) = apply { rightSpacing = value }
        fun build() = SpacingItemDecoration(itemSpacing, topSpacing, bottomSpacing, leftSpacing, rightSpacing)
    }
}
