/*
 * Lists Filter options as text items whose selected state comes from each Filter's isSelected.
 * Binding sets the text, sets the flag on the frame layout and registers the click through
 * BaseListAdapter's bindItemClick. The adapter never changes selection itself; a new state appears
 * only after the list is resubmitted or the row is rebound.
 */
package ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import app.filter2.Filter
import app.ui.binding.FrameTextBinding
import base.BaseListAdapter
import base.BaseViewHolder

class SelectableItemAdapter: BaseListAdapter<Filter, SelectableItemAdapter.SelectableViewHolder>() {
    override fun onBindViewHolder(holder: SelectableViewHolder, position: Int) {
        with(getItem(position)) {
            holder.setText(text)
            holder.setSelected(isSelected)
            bindItemClick(position, holder.itemView, this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SelectableViewHolder.create(parent)

    class SelectableViewHolder private constructor(private val binding: FrameTextBinding) : BaseViewHolder(binding.root) {
        fun setSelected(isSelected: Boolean) {
            // Setting isSelected on the view drives its selected drawable state, which the layout
            // can use to style chosen items.
            binding.frameLayout.isSelected = isSelected
        }

        fun setText(text: String) {
            binding.tvCategory.text = text
        }

        companion object {
            fun create(parent: ViewGroup): SelectableViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = FrameTextBinding.inflate(inflater, parent, false)
                return SelectableViewHolder(binding)
            }
        }
    }
}
