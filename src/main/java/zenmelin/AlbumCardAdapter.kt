/*
 * Shows at most ten albums as fixed-width cards. Each inflated card gets its width once from
 * dimension resources. After the card's first layout, the thumb and tag widths are set from its
 * measured height. Binding fills in the title, poster and position, and attaches click handling
 * through the base adapter.
 */
package zenmelin

import base.BaseListAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.view.updateLayoutParams
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.channel.Album
import drama.AlbumCardViewHolder
import episode.AdsProvider
import kotlin.math.min

class AlbumCardAdapter : BaseListAdapter<Album, AlbumCardViewHolder>() {

    override fun onBindViewHolder(holder: AlbumCardViewHolder, position: Int) {
        getItem(position).let { item ->
            holder.bindTitle(item.name)
            holder.bindThumbUrl(item.verticalPosterUrl)
            holder.bindPosition(position)

            bindItemClick(position, holder.itemView, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumCardViewHolder =
        LayoutInflater.from(parent.context).inflate(R.layout.item_album_card, parent, false).let {
            it.findViewById<CardView>(R.id.card).let { card ->
                it.findViewById<AppCompatImageView>(R.id.thumb).let { thumb ->
                    it.findViewById<AppCompatImageView>(R.id.tag).let { tag ->
                        val itemSpacing = parent.context.resources.getDimension(R.dimen.home_album_card_top_spacing).toInt()
                        val listPadding = parent.context.resources.getDimension(R.dimen.home_album_card_padding_horizontal).toInt()
                        // The card width comes from the list padding and item spacing, with 1 as
                        // the last argument. It is applied before the view is laid out.
                        val screenWidth = AdsProvider.Companion.calculateItemWidth(listPadding, itemSpacing, 1)
                        card.updateLayoutParams { width = screenWidth }

                        it.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                // The listener removes itself on the first call, so the sizing
                                // runs once per inflated view instead of on every later layout
                                // pass. The card height is only known once layout has happened.
                                it.viewTreeObserver.removeOnGlobalLayoutListener(this)

                                // For example, a card 270 px high gives 270 / 2.7 = 100 px for
                                // both the thumb and tag widths. toInt truncates any fraction.
                                val tagSize = (card.height / 2.7).toInt()

                                thumb.updateLayoutParams { width = tagSize }
                                tag.updateLayoutParams { width = tagSize }
                            }
                        })
                    }
                }
            }
            AlbumCardViewHolder.FACTORY.create(it)
        }
    override fun getItemCount(): Int {
        // Caps the shown count at ten however many albums are submitted, while a list of 3 still
        // shows 3.
        return min(10, super.getItemCount())
    }

    companion object
}
