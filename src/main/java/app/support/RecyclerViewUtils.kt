/*
 * Brings an item on screen, then in a posted step centers it along a LinearLayoutManager's
 * orientation.
 */
package app.support

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.scrollToPositionCentered(position: Int) {
    scrollToPosition(position)
    // Posting lets the first scroll lay out the item, so its view can be found.
    post { centerItem(this@scrollToPositionCentered, position) }
}

private fun centerItem(rv: RecyclerView, currentPosition: Int) {
    rv.layoutManager?.let { lm ->
        if (lm is LinearLayoutManager) {
            val child: View? = lm.findViewByPosition(currentPosition)
            // If the item has no view or the manager is not linear, nothing more happens.
            if (child != null) {
                val cw = child.width
                val ch = child.height
                val rvTop = rv.paddingTop
                val rvStart = rv.paddingStart
                val rvEnd = rv.paddingEnd
                val rvBottom = rv.paddingBottom
                val rh = rv.height - rvTop - rvBottom
                val rw = rv.width - rvStart - rvEnd
                // The offset centers the item within the padded area; for example, 1000 px of
                // space and a 200 px item give an offset of 400.
                val offset = if (lm.orientation == RecyclerView.HORIZONTAL)
                    (rw - cw) / 2 //horizontal
                else
                    (rh - ch) / 2 //vertical

                lm.scrollToPositionWithOffset(currentPosition, offset)
            }
        }
    }
}
