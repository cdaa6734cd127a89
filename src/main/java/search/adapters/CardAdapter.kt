/*
 * Shows drama details as cards whose holders come from the holder's own factory. Binding copies
 * the title, vertical cover URL and labels into the holder, then passes the position, row view and
 * item to the base class click binding.
 */
package search.adapters

import android.view.ViewGroup
import app.drama.label.DramaNormalViewHolder
import app.drama3.DramaDetail
import base.BaseListAdapter

class CardAdapter : BaseListAdapter<DramaDetail, DramaNormalViewHolder>() {
    override fun onBindViewHolder(holder: DramaNormalViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindDramaName(item.title)
        holder.bindThumbUrl(item.verticalCoverUrl)
        holder.bindLabelStyles(item.labels)

        bindItemClick(position, holder.itemView, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DramaNormalViewHolder {
        return DramaNormalViewHolder.Factory.create(parent)
    }
}
