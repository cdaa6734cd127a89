/*
 * Lists upcoming dramas with a favorite toggle on each card, and adds a coming-soon placeholder
 * slot after a lone item. Favorite state lives in favoriteIds, which updateFavorites rebuilds and
 * onBindViewHolder reads. Taps on the favorite button go to the listener from
 * setItemClickListener, and taps on the card go through bindClickListener.
 */
package recommend

import app.drama.label.ClickableListAdapter
import android.view.ViewGroup
import app.ui.comingsoon.RecommendComingViewHolder
import drama.FeedItem
import drama.FeedSection
import app.drama3.EpisodeCopy

class FavoriteAdapter : ClickableListAdapter<FeedSection, FeedItem, RecommendComingViewHolder>() {

    private var itemClickListener: ((RecommendComingViewHolder, FeedSection?, Int, FeedItem) -> Unit)? = null
    private var favoriteIds = listOf<String>()
    private val isSingleItem: Boolean get() = items.size == 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendComingViewHolder {
        return RecommendComingViewHolder.create(parent)
    }

    // A single item is followed by one placeholder slot
    override fun getItemCount(): Int = if (isSingleItem) 2 else items.size

    override fun onBindViewHolder(holder: RecommendComingViewHolder, position: Int) {
        // With one item lastIndex is 0, so position 1 is the placeholder; with more items, no
        // bound position exceeds lastIndex.
        val isPlaceHolder = position > items.lastIndex
        if (isSingleItem && isPlaceHolder) {
            holder.setComingSoonOverlayVisible(true)
            // Clears what a previous bind may have left on a recycled holder, so the placeholder
            // takes no clicks.
            holder.setFavoriteAdded(false)
            holder.itemView.setOnClickListener(null)
            holder.setFavoriteClickListener { }
            return
        }

        getItem(position).apply {
            holder.loadThumb(verticalPosterUrl)
            holder.setTitle(dramaName)
            holder.setReleaseDate(showStart)
            holder.setFavoriteAdded(favoriteIds.contains(dramaId))
            holder.setComingSoonOverlayVisible(false)
            bindClickListener(position, holder.itemView, this)
            holder.setFavoriteClickListener {
                itemClickListener?.invoke(holder, category, position, this)
            }
        }
    }

    /**
     * Keeps only the ids of this adapter's items that also appear in the given favorites, so items
     * A, B and C with favorites B and D give [B], and items with null ids are dropped. Nothing is
     * redrawn here, so the cards change only on their next bind.
     */
    fun updateFavorites(allFavoriteDramas: List<EpisodeCopy>) {
        val dramaId = allFavoriteDramas.map { it.dramaId }
        favoriteIds = items.mapNotNull { it.dramaId }.filter {
            dramaId.contains(it)
        }
    }

    fun refreshItem(position: Int) {
        notifyItemChanged(position, "")
    }

    fun setItemClickListener(listener: ((RecommendComingViewHolder, FeedSection?, Int, FeedItem) -> Unit)?) {
        itemClickListener = listener
    }

    companion object
}
