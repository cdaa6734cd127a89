package com.welsavo.widget.recyclerview.decoration.spacing

import androidx.recyclerview.widget.RecyclerView
import app.ui.decoration.VerticalListSpacingDecoration

/**
 * Spacing of a vertical list, built as a [VerticalListSpacingDecoration]: the vertical spacing goes
 * between the rows, start (left) and end (right) beside each row. A vertical list has no gaps across,
 * so the horizontal spacing leaves it as it is.
 */
class SpacingDecorationBuilder {
    private var verticalSpacing = 0
    private var startSpacing = 0
    private var endSpacing = 0

    fun setVerticalSpacing(spacing: Int) = apply { verticalSpacing = spacing }

    fun setHorizontalSpacing(spacing: Int) = this

    fun setStartSpacing(spacing: Int) = apply { startSpacing = spacing }

    fun setEndSpacing(spacing: Int) = apply { endSpacing = spacing }

    fun setLeftSpacing(spacing: Int) = setStartSpacing(spacing)

    fun setRightSpacing(spacing: Int) = setEndSpacing(spacing)

    fun build(): RecyclerView.ItemDecoration = VerticalListSpacingDecoration.Builder()
        .setGapSpace(verticalSpacing.toFloat())
        .setStartSpace(startSpacing.toFloat())
        .setEndSpace(endSpacing.toFloat())
        .build()
}
