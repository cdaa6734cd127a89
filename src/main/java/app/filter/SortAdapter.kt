/*
 * Shows Sort items as text rows with a selected state, separated by dividers, and sends each row
 * click to the base adapter.
 */
package app.filter

import android.view.ViewGroup
import base.BaseListAdapter
import com.welsavo.app.brivetec.entity.channel.Sort
import filter.FilterConditionViewHolder

class SortAdapter : BaseListAdapter<Sort, FilterConditionViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterConditionViewHolder {
        return FilterConditionViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: FilterConditionViewHolder, position: Int) {
        val sort = getItem(position)
        // With 3 sorts, rows 0 and 1 show a divider and row 2 hides it, so no divider appears
        // under the list.
        val isLast = position == itemCount - 1

        holder.bindText(sort.label)
        holder.bindSelected(sort.isSelected)
        holder.setDividerVisible(!isLast)

        holder.itemView.let {
            bindItemClick(position, it, sort)
        }
    }
}
