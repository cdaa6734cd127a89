/*
 * Shows a ranked row of at most 15 dramas, and each card carries a poster, a title and a two-part
 * rank badge. onCreateViewHolder sets the card width so three cards fit across the screen. After
 * the first layout pass has measured the card, it sizes the badge icons from the card's height.
 * onBindViewHolder then sets the title, the poster and a badge chosen from the position.
 */
package recommend

import app.drama.label.ClickableListAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.updateLayoutParams
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.welsavo.app.brivetec.R
import app.ui.binding.IconCardBinding
import drama.FeedItem
import drama.FeedSection
import base.BaseViewHolder
import app.image.load.ImageLoader
import util.DimensionUtil

class RecommendRankAdapter : ClickableListAdapter<FeedSection, FeedItem, RecommendRankAdapter.RankViewHolder>() {

    companion object {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankViewHolder {
        val binding = IconCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        with(binding) {
            val itemPadding = parent.context.resources.getDimension(R.dimen.padding_16)
            val interPadding = parent.context.resources.getDimension(R.dimen.padding_8)
            // Three cards share the screen minus padding_16 on both sides and two padding_8 gaps,
            // so 1080 px with 48 and 24 px gives (1080 - 96 - 48) / 3 = 312 px.
            val itemWidth = (DimensionUtil.screenWidth() - itemPadding * 2 - interPadding * 2) / 3
            cardView.updateLayoutParams {
                width = itemWidth.toInt()
            }
            root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener is removed first so the sizing runs on the first layout pass
                    // only and not on every later one.
                    root.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // Rank number images are sized relative to the measured thumbnail height
                    val w = cardView.height / 2.7
                    // A card 420 px tall gives 420 / 2.7 ≈ 155 px, which toInt truncates, and both
                    // icons get that width.
                    firstIcon.updateLayoutParams {
                        width = w.toInt()
                    }

                    secondIcon.updateLayoutParams {
                        width = w.toInt()
                    }
                }
            })
        }
        return RankViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RankViewHolder, position: Int) {
        getItem(position).apply {
            holder.bindTitle(dramaName)
            holder.bindThumb(verticalPosterUrl)
            holder.bindRankBadge(position)
        }
        bindClickListener(position, holder.itemView, getItem(position))
    }

    // The ranking shows at most 15 entries
    override fun getItemCount(): Int {
        // Returns the smaller of the base count and 15, so 8 items give 8 and 20 items give 15.
        if (15 > super.getItemCount()) {
            return super.getItemCount()
        }
        return 15
    }

    class RankViewHolder(private val binding: IconCardBinding) : BaseViewHolder(binding.root) {

        fun bindThumb(thumbUrl: String?) {
            // The image goes into thirdIcon, center-cropped and then rounded by radius_8, with a
            // placeholder shown until it loads.
            ImageLoader.with(itemView.context)
                .load(thumbUrl)
                .placeholder(R.drawable.placeholder_640)
                .transform(CenterCrop(), RoundedCorners(itemView.resources.getDimensionPixelSize(R.dimen.radius_8)))
                .into(binding.thirdIcon)
        }

        fun bindRankBadge(position: Int) {
            // The rank is one-based, so position 0 shows rank 1.
            val rankNum = position + 1
            val rankIconName: String = when {
                rankNum < 10 -> {
                    binding.firstIcon.setImageResource(R.drawable.vector_yellow_star)
                    "vector_rank_$rankNum"
                }
                // Ranks 10 to 20 get the pink-yellow star and a drawable named after the last
                // digit only, so rank 12 gives vector_rank_2 and rank 10 gives vector_rank_0.
                rankNum in 10..20 -> {
                    binding.firstIcon.setImageResource(R.drawable.vector_pink_yellow_star)
                    "vector_rank_${rankNum % 10}"
                }
                else -> ""
            }
            itemView.context.resources?.apply {
                // The drawable is resolved by name at run time in the app's package, and
                // getIdentifier returns 0 when no such drawable exists.
                val drawableId = getIdentifier(
                    rankIconName,
                    "drawable",
                    itemView.context.applicationInfo?.packageName
                )
                binding.secondIcon.setImageResource(drawableId)
            }
        }

        fun bindTitle(dramaName: String?) {
            binding.titleView.text = dramaName
        }
    }
}
