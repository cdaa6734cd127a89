/*
 * Binds SpeedItem rows to icon-and-label cards for the speed list. Each row shows the item's name,
 * and the selected flag both reveals the icon and marks the label selected. Click wiring goes
 * through BaseListAdapter's dispatchItemClick on every bind.
 */
package app.player.speed2

import base.BaseListAdapter
import base.BaseViewHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.IconLabelCardBinding

class SpeedListAdapter : BaseListAdapter<SpeedItem, SpeedListAdapter.SpeedViewHolder>() {
    override fun onBindViewHolder(holder: SpeedViewHolder, position: Int) {
        val dataItem = getItem(position)
        holder.bindTitle(dataItem.name)
        holder.bindSelected(dataItem.selected)
        // Runs on each bind, so a recycled holder is handed the current position and item.
        dispatchItemClick(position, holder.itemView, dataItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedViewHolder {
        val binding = IconLabelCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SpeedViewHolder(binding)
    }

    class SpeedViewHolder(private val binding: IconLabelCardBinding) : BaseViewHolder(binding.root) {
        fun bindTitle(title: String) {
            binding.label.text = title
        }

        fun bindSelected(selected: Boolean) {
            // GONE rather than INVISIBLE, so unselected rows give up the icon's space.
            val indicatorVisibility = if (selected) View.VISIBLE else View.GONE
            binding.icon.visibility = indicatorVisibility
            binding.label.isSelected = selected
        }
    }
}
