/*
 * Binds drama details into compact list cards, each showing the title, a cover image with a
 * placeholder, and a status line. The adapter reads each item and calls the view holder's setters,
 * and only the holder touches the binding's views. Click handling is passed to the base adapter
 * through bindItemClick.
 */
package app.recommend2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import app.drama3.DramaDetail
import app.image.load.ImageLoader
import base.BaseListAdapter
import base.BaseViewHolder
import app.support.isNotBlankText
import app.support.normalizeStatus
import app.ui.binding.CompactCardBinding

/**
 * The card's subtitle text view serves as the status label, so both setStatus and setStatusVisible
 * act on that one view.
 */
private val CompactCardBinding.adapterRecommendationStatus get() = subtitleText

class RecommendationAdapter : BaseListAdapter<DramaDetail, RecommendationAdapter.RecommendationViewHolder>() {

    /**
     * The suppression covers passing a raw integer literal as the drawable resource below.
     */
    @SuppressLint("ResourceType")
    override fun onBindViewHolder(holder: RecommendationViewHolder, position: Int) {
        val item = getItem(position)

        // Null titles and cover URLs become empty strings, because the holder setters take
        // non-null values.
        holder.setDramaName(item.title.orEmpty())
        // placeholder drawable resource
        holder.loadThumbnail(item.coverUrl.orEmpty(), 2131231546)

        val status = item.dramaStatus.normalizeStatus()
        holder.setStatus(status)

        // The status text is always set, but the label is shown only when isNotBlankText accepts
        // the normalized status.
        val isStatusVisible = isNotBlankText(item.dramaStatus.normalizeStatus())
        holder.setStatusVisible(isStatusVisible)

        bindItemClick(position, holder.itemView, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendationViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = CompactCardBinding.inflate(layoutInflater, parent, false)

        return RecommendationViewHolder(binding)
    }

    class RecommendationViewHolder(private val binding: CompactCardBinding) : BaseViewHolder(binding.root) {
        fun setDramaName(dramaName: String) {
            binding.titleText.text = dramaName
        }

        fun setStatus(status: String) {
            binding.adapterRecommendationStatus.text = status
        }

        fun setStatusVisible(isShow: Boolean) {
            binding.adapterRecommendationStatus.visibility = if (isShow) View.VISIBLE else View.GONE
        }

        /**
         * The image is center-cropped into the icon view, and the given drawable is shown until
         * the URL loads.
         */
        fun loadThumbnail(thumbUrl: String, @DrawableRes drawableResId: Int) {
            ImageLoader.with(itemView.context)
                .load(thumbUrl)
                .placeholder(drawableResId)
                .centerCrop()
                .into(binding.iconImage)
        }
    }
}
