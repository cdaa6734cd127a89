/*
 * Builds wide cards for DramaInfoCopy items, each with a thumbnail, two text lines, a progress bar
 * and a time badge. onCreateViewHolder sizes the card and its thumbnail from the screen width.
 * onBindViewHolder fills the holder from the item. Taps on the content area go to the listener
 * from setItemClickListener, while taps on the whole card go through bindClickListener.
 */
package recommend

import app.drama.label.ClickableListAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.welsavo.app.brivetec.R
import app.ui.binding.CardItemBinding
import drama.FeedSection
import app.ext.formatTimeSpan
import base.BaseViewHolder
import app.image.load.ImageLoader
import app.drama3.DramaInfoCopy
import util.DimensionUtil

class RecordAdapter : ClickableListAdapter<FeedSection, DramaInfoCopy, RecordAdapter.RecordViewHolder>() {

    private var itemClickListener: ((FeedSection?, DramaInfoCopy, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
        val binding = CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        with(binding) {
            val itemPadding = parent.context.resources.getDimension(R.dimen.padding_16)
            val interPadding = parent.context.resources.getDimension(R.dimen.padding_8)
            // The card spans the screen less two padding_8 margins.
            val itemWidth = (DimensionUtil.screenWidth() - interPadding * 2)
            root.layoutParams.width = itemWidth.toInt()

            val rightWidth = (DimensionUtil.screenWidth() - itemPadding * 2 - interPadding * 2) / 3
            // The thumbnail takes two of three card columns plus one padding_16, so a 1080 px
            // screen with 48 px and 24 px paddings gives 312 px columns and a thumbnail of 48 +
            // 624 = 672 px.
            val leftWidth = itemPadding + rightWidth * 2
            thumbnailImage.layoutParams.width = leftWidth.toInt()
        }
        return RecordViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
        getItem(position).apply {
            holder.bindThumb(category)
            holder.bindName(poster)
            holder.bindEpisode(summary)
            holder.bindProgress(
                progress = playCount.toInt().div(1000),
                max = likeCount.toInt().div(1000)
            )
            holder.bindTime(holder.itemView.context.formatTimeSpan(playCount, likeCount))
            holder.setContentClickListener {
                itemClickListener?.invoke(this@RecordAdapter.category, this, position)
            }
        }
        bindClickListener(position, holder.itemView, getItem(position))
    }

    fun setItemClickListener(listener: ((FeedSection?, DramaInfoCopy, Int) -> Unit)?) {
        itemClickListener = listener
    }

    class RecordViewHolder(private val binding: CardItemBinding) : BaseViewHolder(binding.root) {

        fun bindThumb(thumbUrl: String?) {
            ImageLoader.with(itemView.context)
                .load(thumbUrl)
                .placeholder(R.drawable.placeholder_640_360)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(binding.thumbnailImage)
        }

        fun bindName(name: String?) {
            binding.dateText.text = name
        }

        fun bindEpisode(episode: String?) {
            binding.titleText.text = episode
        }

        fun bindTime(time: CharSequence?) {
            binding.badgeText.text = time
        }

        fun bindProgress(progress: Int, max: Int) {
            // The max is set before the progress so that the new progress is not clamped to the
            // previous maximum.
            binding.progressBar.max = max
            binding.progressBar.progress = progress
        }

        fun setContentClickListener(listener: View.OnClickListener) {
            binding.contentLayout.setOnClickListener(listener)
        }
    }
}
