/*
 * Spaces ownership cards by matching the adapter view type against OwnershipCardType ordinals.
 * Each matched type gets half of startEndGapSpace on the left and right. Category items get a top
 * gap, ownership cards get topBottomGapSpace above, and footers get sectionSpace above and
 * lastBottomSpace below.
 */
package ui.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ownership.state.OwnershipCardItem

class SectionSpacingDecoration(
  private val startEndGapSpace: Int,
  private val topBottomGapSpace: Int,
  private val firstTopSpace: Int,
  private val lastBottomSpace: Int,
  private val sectionSpace: Int) : RecyclerView.ItemDecoration() {

  override fun getItemOffsets(outRect: Rect, view: View,
      parent: RecyclerView, state: RecyclerView.State) {
    super.getItemOffsets(outRect, view, parent, state)

    val position: Int = parent.getChildAdapterPosition(view)
    val viewType:Int? = parent.adapter?.getItemViewType(position)
    val isFirstPosition = position == 0
    // Only the item at position 0 takes firstTopSpace; this value is used for category items
    // alone.
    val topPos = if(isFirstPosition) { firstTopSpace } else { sectionSpace }
    val horizontalPos = startEndGapSpace / 2

    when (viewType) {
      OwnershipCardItem.OwnershipCardType.CATEGORY.ordinal -> {
        outRect.set(horizontalPos, topPos, horizontalPos, 0)
      }
      OwnershipCardItem.OwnershipCardType.OWNERSHIP.ordinal -> {
        outRect.set(horizontalPos, topBottomGapSpace, horizontalPos, 0)
      }
      OwnershipCardItem.OwnershipCardType.FOOTER.ordinal -> {
        outRect.set(horizontalPos, sectionSpace, horizontalPos, lastBottomSpace)
      }
    }
  }

}
