/*
 * Binds a ranked card: its title, its thumbnail and two rank icons whose images are chosen from
 * the zero-based position.
 */
package app.drama.label

import android.view.View
import app.image.load.ImageLoader
import app.ui.binding.CardItemBinding2
import com.welsavo.app.brivetec.R
import base.BaseViewHolder

class RankViewHolder(private val binding: CardItemBinding2) : BaseViewHolder(binding.root) {

    fun setDramaName(name: String?) {
        binding.titleText.text = name
    }

    fun bindRank(position: Int) {
        val rank = position + 1
        var link = ""
        // Position 0 gives rank 1, vector_rank_1 and image_1_9. Position 12 gives rank 13,
        // vector_rank_3 and image_10_num. Ranks above 20 leave link empty and iconStart unchanged.
        when {
            rank < 10 -> {
                link = "vector_rank_$rank"
                binding.iconStart.setImageResource(R.drawable.image_1_9)
            }
            rank in 10..20 -> {
                link = "vector_rank_${rank % 10}"
                binding.iconStart.setImageResource(R.drawable.image_10_num)
            }
        }
        itemView.context.resources?.let { res ->
            val resId = res.getIdentifier(link, "drawable", itemView.context.applicationInfo?.packageName)
            binding.iconEnd.setImageResource(resId)
        }
    }

    fun setRankVisible(enable: Boolean) {
        binding.iconStart.visibility = if (enable) View.VISIBLE else View.GONE
        binding.iconEnd.visibility = if (enable) View.VISIBLE else View.GONE
    }

    fun loadThumbnail(link: String?) {
        ImageLoader.with(itemView.context)
            .load(link)
            .placeholder(R.drawable.image_placeholder)
            .centerCrop()
            .into(binding.iconBadge)
    }
}
