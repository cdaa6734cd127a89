/*
 * Binds EpisodeCopy items to DramaNormalViewHolder rows: the cover field feeds the name slot, the
 * language field feeds the thumbnail URL, label styles get null, and click handling is wired
 * through the base adapter's bindItemClick.
 */
package recommend.adapter

import android.view.ViewGroup
import app.drama.label.DramaNormalViewHolder
import app.drama3.EpisodeCopy
import base.BaseListAdapter

class RecommendAdapter : BaseListAdapter<EpisodeCopy, DramaNormalViewHolder>() {
    override fun onBindViewHolder(holder: DramaNormalViewHolder, pos: Int) {
        val episodeCopy = getItem(pos)
        holder.bindDramaName(episodeCopy.cover)
        holder.bindThumbUrl(episodeCopy.language)
        holder.bindLabelStyles(null)

        bindItemClick(pos, holder.itemView, episodeCopy)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DramaNormalViewHolder {
        // Each new holder comes from the holder's own factory, and viewType is not used.
        return DramaNormalViewHolder.Factory.create(parent)
    }
}
