/*
 * Sets each RecyclerView item's offsets from the adapter view type. Some types get no spacing.
 * Types 4, 3 and 101 get a 24dp top gap only while fastShow, recordShow or adShow is on. Type 9
 * gets 24dp above and 40dp below, and any other type gets the timeline item gap on top.
 */
package ui.decor

import util.DimensionUtil
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The flags are mutable and read on every offset calculation, so a change applies to later
 * layouts.
 */
class ListItemPaddingDecoration(
  var fastShow: Boolean = false,
  var recordShow: Boolean = false,
  var adShow: Boolean = false
) : RecyclerView.ItemDecoration() {
  private val TAG = ListItemPaddingDecoration::class.java.simpleName

  override fun getItemOffsets(
    outRect: Rect,
    view: View,
    parent: RecyclerView,
    state: RecyclerView.State
  ) {
    super.getItemOffsets(outRect, view, parent, state)
    val position = parent.getChildAdapterPosition(view)
    // With no adapter this is null and falls to the else branch, giving the timeline gap.
    val viewType = parent.adapter?.getItemViewType(position)
    val timeLineItemGap =
      view.context.resources.getDimension(R.dimen.time_line_item_gap).toInt()
    when (viewType) {
      // TODO: define view type constants
      1 -> {
        outRect.set(0, 0, 0, 0)
      }
      2 -> {
        outRect.set(0, 0, 0, 0)
      }
      21 -> {
        outRect.set(0, 0, 0, 0)
      }
      4 -> {
        outRect.set(0, if (fastShow) DimensionUtil.dpToPx(24f) else 0, 0, 0)
      }
      3 -> {
        outRect.set(0, if (recordShow) DimensionUtil.dpToPx(24f) else 0, 0, 0)
      }
      101 -> {
        outRect.set(0, if (adShow) DimensionUtil.dpToPx(24f) else 0, 0, 0)
      }
      0 -> {
        outRect.set(
          0,
          0,
          0,
          0
        )
      }
      9 -> {
        outRect.set(0, DimensionUtil.dpToPx(24f), 0, DimensionUtil.dpToPx(40f))
      }
      else -> {
        outRect.set(
          0,
          timeLineItemGap,
          0,
          0
        )
      }
    }
  }

}
