/*
 * Binds each FeedItem's drama name and vertical poster URL into a DramaNormalViewHolder built by
 * its Factory, then hands the position, item view and item to the base class's bindItemClick.
 */
package app.ui.adapter

import base.BaseListAdapter
import android.view.ViewGroup
import drama.FeedItem
import app.drama.label.DramaNormalViewHolder

class MissionDramaAdapter :
    BaseListAdapter<FeedItem, DramaNormalViewHolder>() {
    override fun onBindViewHolder(holder: DramaNormalViewHolder, position: Int) {
        val item = getItem(position)

        holder.bindDramaName(item.dramaName)
        holder.bindThumbUrl(item.verticalPosterUrl)

        bindItemClick(position, holder.itemView, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DramaNormalViewHolder {
        return DramaNormalViewHolder.Factory.create(parent)
    }
}
