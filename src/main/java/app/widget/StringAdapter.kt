/*
 * Shows plain String items as label rows inflated from ItemLabelBinding. Binding puts the string
 * on the row's text view and hands position, row view and item to the base class's bindItemClick.
 */
package app.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import base.BaseListAdapter
import base.BaseViewHolder
import databinding.ItemLabelBinding

class StringAdapter : BaseListAdapter<String, StringAdapter.StringViewHolder>() {

    class StringViewHolder(private val binding: ItemLabelBinding) : BaseViewHolder(binding.root) {
        /**
         * The parameter is nullable; a null clears the TextView to empty text rather than failing.
         */
        fun bindText(name: String?) {
            binding.textView.text = name
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StringViewHolder {
        val binding = ItemLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StringViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: StringViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        holder.bindText(item)
        bindItemClick(position, holder.itemView, item)
    }

}
