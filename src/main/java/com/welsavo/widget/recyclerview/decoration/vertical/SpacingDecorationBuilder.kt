package com.welsavo.widget.recyclerview.decoration.vertical

import androidx.recyclerview.widget.RecyclerView
import app.ui.decoration.VerticalListSpacingDecoration

/** A vertical list's spacing, built as [VerticalListSpacingDecoration]. */
class SpacingDecorationBuilder {
    private val builder = VerticalListSpacingDecoration.Builder()

    fun setItemGap(value: Float) = apply { builder.setGapSpace(value) }
    fun setStartSpace(value: Float) = apply { builder.setStartSpace(value) }
    fun setEndSpace(value: Float) = apply { builder.setEndSpace(value) }
    fun setTopSpace(value: Float) = apply { builder.setFirstTopSpace(value) }
    fun build(): RecyclerView.ItemDecoration = builder.build()
}
