/*
 * Lists Region items as text rows. Each row is inflated from ItemTextBinding and shows the
 * region's name, and its position, row view and item are handed to the base class's bindItemClick.
 */
package app.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import base.BaseListAdapter
import base.BaseViewHolder
import com.welsavo.app.brivetec.entity.city.Region
import databinding.ItemTextBinding

class RegionAdapter : BaseListAdapter<Region, RegionAdapter.RegionViewHolder>() {

    class RegionViewHolder(private val binding: ItemTextBinding) : BaseViewHolder(binding.root) {
        fun bindName(name: String) {
            binding.textView.text = name
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RegionViewHolder {
        val binding = ItemTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RegionViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: RegionViewHolder,
        position: Int
    ) {
        // The single getItem result feeds both the label and bindItemClick, so the text shown and
        // the item passed to the base class always come from the same region.
        val item = getItem(position)
        holder.bindName(item.name)
        bindItemClick(position, holder.itemView, item)
    }

}
