/*
 * Binds each FeedItem of a section to a DramaNormalViewHolder by filling in the name, the vertical
 * poster and the label styles. It then passes the row, its position and its item to the base
 * class's click wiring.
 */
package recommend

import app.drama.label.ClickableListAdapter
import app.drama.label.DramaNormalViewHolder
import android.view.ViewGroup
import drama.FeedItem
import drama.FeedSection

class DramaInfoAdapter : ClickableListAdapter<FeedSection, FeedItem, DramaNormalViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DramaNormalViewHolder = DramaNormalViewHolder.Factory.create(parent)

    /**
     * Counts every entry in items, with no cap and no placeholder.
     */
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: DramaNormalViewHolder, position: Int) {
        holder.apply {
            bindDramaName(getItem(position).dramaName)
            bindThumbUrl(getItem(position).verticalPosterUrl)
            bindLabelStyles(getItem(position).labels)
        }
        bindClickListener(position, holder.itemView, getItem(position))
    }
}
