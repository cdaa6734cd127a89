/*
 * Renders TextOption items whose labels are string resource IDs rather than text. The ID is turned
 * into a string with the row view's context each time a row is bound. Position, row view and item
 * then go to the base class's bindItemClick.
 */
package app.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import base.BaseListAdapter
import base.BaseViewHolder
import databinding.ItemTextBinding
import model.TextOption

class ResourceTextAdapter : BaseListAdapter<TextOption, ResourceTextAdapter.ResourceTextViewHolder>() {

    class ResourceTextViewHolder(private val binding: ItemTextBinding) : BaseViewHolder(binding.root) {
        fun bindName(name: String) {
            binding.textView.text = name
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ResourceTextViewHolder {
        val binding = ItemTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ResourceTextViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: ResourceTextViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        // Resolving textRes at bind time through the row's context means the label follows that
        // context's resources, such as its locale, instead of a string fixed when the list was
        // built.
        holder.bindName(holder.itemView.context.getString(item.textRes))
        bindItemClick(position, holder.itemView, item)
    }
}
