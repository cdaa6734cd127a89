package com.welsavo.app.brivetec.widget.decoration

import androidx.recyclerview.widget.RecyclerView
import app.ui.decoration.VerticalListSpacingDecoration

/** Spacing of a vertical list, built as a [VerticalListSpacingDecoration]. */
object SpacingDecoration {

    class Builder {
        private val builder = VerticalListSpacingDecoration.Builder()

        /** Between the rows. */
        fun spacing(px: Int) = apply { builder.setGapSpace(px.toFloat()) }

        fun left(px: Int) = apply { builder.setStartSpace(px.toFloat()) }

        fun right(px: Int) = apply { builder.setEndSpace(px.toFloat()) }

        /** Above the first row. */
        fun top(px: Int) = apply { builder.setFirstTopSpace(px.toFloat()) }

        /** Below the last row. */
        fun bottom(px: Int) = apply { builder.setLastBottomSpace(px.toFloat()) }

        fun build(): RecyclerView.ItemDecoration = builder.build()
    }
}
