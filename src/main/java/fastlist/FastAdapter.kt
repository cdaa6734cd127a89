/*
 * Binds FeedItem entries into DramaNormalViewHolder rows, setting the name, vertical poster and
 * labels, wiring the row click, and then calling an optional callback after each bind.
 */
package fastlist

import app.drama.label.DramaNormalViewHolder
import base.BaseListAdapter
import android.view.ViewGroup
import drama.FeedItem

internal class FastAdapter : BaseListAdapter<FeedItem, DramaNormalViewHolder>() {

    /**
     * Null until setOnRetryClick is called; passing null removes it again.
     */
    private var onRetryClick: (() -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DramaNormalViewHolder {
        return DramaNormalViewHolder.Factory.create(parent)
    }

    override fun onBindViewHolder(holder: DramaNormalViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindDramaName(item.dramaName)
        holder.bindThumbUrl(item.verticalPosterUrl)
        holder.bindLabelStyles(item.labels)

        bindItemClick(position, holder.itemView, item)

        // Notified after every bind
        onRetryClick?.invoke()
    }

    fun setOnRetryClick(onRetryClick: (() -> Unit)?) {
        this.onRetryClick = onRetryClick
    }
}
