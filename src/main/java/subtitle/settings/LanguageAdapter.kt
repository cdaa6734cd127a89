/*
 * Binds three kinds of settings items into icon-and-text rows. Each bind first resets every text,
 * icon, enabled, selected and focus attribute of the holder to a default. The item's type then
 * turns on only the parts its row uses.
 */
package subtitle.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import app.settings.SettingItem
import app.ui.binding.IconTextBinding
import base.BaseListAdapter

internal class LanguageAdapter : BaseListAdapter<SettingItem, LanguageViewHolder>() {
    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val item = getItem(position)
        bindItemClick(position, holder.itemView, item)
        holder.setFocusable(focusable = true)
        // Keys reach the row, but a tap is not spent on taking focus first.
        holder.itemView.isFocusableInTouchMode = false
        // The reset is needed because holders are recycled. Without it, a row that last showed a
        // header title or a selected mark would keep it when bound to another item type.
        holder.setTitle("")
        holder.setName("")
        holder.setLabelLoginVisible(visible = false)
        holder.setVipVisible(visible = false)
        holder.setItemEnabled(enabled = true)
        holder.setSelectedState(selected = false)
        when (item) {
            is SettingItem.Title -> {
                // Title rows act as headers. Making them unfocusable lets key navigation skip
                // them, and they show only their title text.
                holder.setFocusable(focusable = false)
                holder.setTitle(item.title)
            }

            is SettingItem.PrimaryItem -> {
                holder.setName(item.name)
                holder.setLabelLoginVisible(visible = item.labelVisible)
                holder.setSelectedState(item.selected)
            }

            is SettingItem.SecondaryItem -> {
                // Only secondary items can be disabled. Their label flag drives the VIP icon,
                // while primary items use it for the login icon.
                holder.setItemEnabled(enabled = item.enabled)
                holder.setName(item.name)
                holder.setVipVisible(item.labelVisible)
                holder.setSelectedState(item.selected)
            }
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val binding = IconTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LanguageViewHolder(binding)
    }
}
