/*
 * Shows search results as rank cards sized so that three fit across the screen. Creation fixes
 * each card's width up front and, once the first layout pass gives the card a height, sets both
 * rank icons' widths from it. Binding fills the name and thumbnail and the rank taken from the
 * position.
 */
package search.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.updateLayoutParams
import app.drama.label.RankViewHolder
import app.ui.binding.CardItemBinding2
import base.BaseListAdapter
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.search.SearchDrama
import util.DimensionUtil

class SearchRankAdapter(
        private val showRank: Boolean
) : BaseListAdapter<SearchDrama, RankViewHolder>() {
    override fun onBindViewHolder(holder: RankViewHolder, position: Int) {
        val item = getItem(position)
        holder.setDramaName(item.dramaName)
        holder.loadThumbnail(item.thumbVerticalUrl)
        holder.setRankVisible(showRank)
        // The rank follows the position in the list, not a field of the item.
        holder.bindRank(position)

        bindItemClick(position, holder.itemView, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = CardItemBinding2.inflate(layoutInflater, parent, false)
        val itemView = binding.cardView
        val iconStart = binding.iconStart
        val iconEnd = binding.iconEnd

        // resize card so that three cards fit across the screen
        val cardWidth = ((
            DimensionUtil.screenWidth()
            - parent.context.resources.getDimension(R.dimen.card_horizontal_bleeding) * 2
            - parent
                .context
                .resources
                .getDimension(R.dimen.card_horizontal_margin)
                        * 2) / 3
            ).toInt()
        // The width is the screen width minus both bleeding edges and both margins, split three
        // ways: a 1080 px screen with 16 px bleeding and an 8 px margin gives (1080 - 32 - 16) / 3
        // = 344.
        itemView.updateLayoutParams {
            width = cardWidth
        }

        // resize rank icon
        val cardView = itemView
        binding.root
            .viewTreeObserver
            .addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removing the listener first makes the sizing run once for each created
                        // holder, so later layout passes leave the icons alone.
                        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // A card 540 px tall gives 540 / 2.7 = 200 px icons, with any fraction
                        // truncated.
                        val newSize = (cardView.height / 2.7).toInt()

                        iconStart.updateLayoutParams {
                            width = newSize
                        }

                        iconEnd.updateLayoutParams {
                            width = newSize
                        }
                    }
                }
            )

        return RankViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // Lists longer than ten report exactly ten, and shorter ones defer to the base count.
        return when {
            items.size > 10 -> 10
            else -> super.getItemCount()
        }
    }

    companion object {
        const val SPAN_COUNT = 8
    }
}
