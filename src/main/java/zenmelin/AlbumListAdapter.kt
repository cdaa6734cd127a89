/*
 * Binds every album into a drama row with its name, vertical poster and labels, and routes clicks
 * through bindItemClick. The item count is the full items.size with no cap.
 */
package zenmelin

import base.BaseListAdapter
import android.view.ViewGroup
import com.welsavo.app.brivetec.entity.channel.Album
import app.drama.label.DramaNormalViewHolder

class AlbumListAdapter : BaseListAdapter<Album, DramaNormalViewHolder>() {

    override fun onBindViewHolder(holder: DramaNormalViewHolder, position: Int) {
        getItem(position).let { item ->
            holder.bindDramaName(item.name)
            holder.bindThumbUrl(item.verticalPosterUrl)
            holder.bindLabels(item.labels)

            bindItemClick(position, holder.itemView, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DramaNormalViewHolder = DramaNormalViewHolder.create(parent)

    override fun getItemCount(): Int = items.size
}
