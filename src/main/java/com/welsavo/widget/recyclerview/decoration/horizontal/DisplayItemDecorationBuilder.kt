package com.welsavo.widget.recyclerview.decoration.horizontal

import androidx.recyclerview.widget.RecyclerView
import app.ui.decoration.HorizontalListSpacingDecoration

/**
 * A one-row horizontal list's spacing, built as [HorizontalListSpacingDecoration]; one row has no gap
 * between rows, so the vertical gap sets nothing.
 */
class DisplayItemDecorationBuilder {
    private val builder = HorizontalListSpacingDecoration.Builder()

    fun setHorizontalGap(value: Float) = apply { builder.setGapSpace(value) }
    fun setVerticalGap(@Suppress("UNUSED_PARAMETER") value: Float) = this
    fun setTopSpace(value: Float) = apply { builder.setTopSpace(value) }
    fun setBottomSpace(value: Float) = apply { builder.setBottomSpace(value) }
    fun build(): RecyclerView.ItemDecoration = builder.build()
}
