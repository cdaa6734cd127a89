/*
 * Binds each genre into a predefined-filter holder and attaches the base adapter's click handling
 * with the item's position.
 */
package zenmelin

import base.BaseListAdapter
import android.view.ViewGroup
import com.welsavo.app.brivetec.entity.channel.Genre
import app.ui.channel.PredefinedFilterViewHolder

class GenreAdapter : BaseListAdapter<Genre, PredefinedFilterViewHolder>() {

    override fun onBindViewHolder(holder: PredefinedFilterViewHolder, position: Int) {
        getItem(position).let { item ->
            holder.bind(item)
            bindItemClick(position, holder.itemView, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PredefinedFilterViewHolder = PredefinedFilterViewHolder.create(parent)
}
