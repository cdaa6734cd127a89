/*
 * Shows a list of filters, each row with its text, an optional count and a selected state taken
 * from the filter. Rows are only built through FilterViewHolder.create, and each bind pushes the
 * fields into the holder before handing the position, row view and filter to bindItemClick.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.mission3.Filter
import app.ui.binding.LinearTextPairBinding
import base.BaseListAdapter
import base.BaseViewHolder

class FilterAdapter : BaseListAdapter<Filter, FilterAdapter.FilterViewHolder>() {
    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val filter = getItem(position)
        holder.setTitle(filter.text)
        holder.bindFilterCount(filter.condition)
        holder.setItemSelected(filter.isSelected)
        bindItemClick(position, holder.itemView, filter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FilterViewHolder.create(parent)

    class FilterViewHolder private constructor(private val binding: LinearTextPairBinding) : BaseViewHolder(binding.root) {

        // The filter text goes into the view named subtitleText, while the count goes into
        // titleText.
        fun setTitle(text: String) {
            binding.subtitleText.text = text
        }

        // Only a Joined condition with a count above zero shows the count; any other condition, a
        // null count or a zero hides the view. For count 3 the view shows "3"; for 0 it is gone
        // but still holds "0".
        fun bindFilterCount(condition: Filter.FilterCondition) {
            val joined = condition as? Filter.FilterCondition.Joined
            val count = joined?.count
            val hasValidCount = count != null && count > 0
            binding.titleText.apply {
                visibility = if (hasValidCount) View.VISIBLE else View.GONE
                text = count?.toString() ?: ""
            }
        }

        fun setItemSelected(isSelected: Boolean) {
            binding.contentLayout.isSelected = isSelected
        }

        companion object {
            fun create(parent: ViewGroup): FilterViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = LinearTextPairBinding.inflate(layoutInflater, parent, false)
                return FilterViewHolder(binding)
            }
        }
    }
}
