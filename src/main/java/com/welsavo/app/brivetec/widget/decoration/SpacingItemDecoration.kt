package com.welsavo.app.brivetec.widget.decoration

import androidx.recyclerview.widget.RecyclerView
import app.ui.decoration.VerticalListSpacingDecoration

/**
 * Space around a vertical list's items, built as a [VerticalListSpacingDecoration]: [SpacingDecorationBuilder.setItemSpacing]
 * between them, the top and bottom spacing before the first and after the last, the left and right spacing beside each.
 */
object SpacingItemDecoration {

    class SpacingDecorationBuilder {
        private val builder = VerticalListSpacingDecoration.Builder()

        fun setItemSpacing(value: Int) = apply { builder.setGapSpace(value.toFloat()) }
        fun setTopSpacing(value: Int) = apply { builder.setFirstTopSpace(value.toFloat()) }
        fun setBottomSpacing(value: Int) = apply { builder.setLastBottomSpace(value.toFloat()) }
        fun setLeftSpacing(value: Int) = apply { builder.setStartSpace(value.toFloat()) }
        fun setRightSpacing(value: Int) = apply { builder.setEndSpace(value.toFloat()) }
        fun build(): RecyclerView.ItemDecoration = builder.build()
    }
}
