/*
 * Shows each drama's cover image and title in a holder defined here. The holder keeps its view
 * binding, so bind calls write straight into its views. The image goes through the shared loader,
 * cropped to fill and then rounded.
 */
package search.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import app.drama3.DramaDetail
import app.image.load.ImageLoader
import app.ui.binding.TextImageItemBinding
import base.BaseListAdapter
import base.BaseViewHolder
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.welsavo.app.brivetec.R

class ThumbnailAdapter : BaseListAdapter<DramaDetail, ThumbnailAdapter.ThumbnailViewHolder>() {

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        val item = getItem(position)
        // This uses the plain cover URL rather than a vertical one, and passes a null URL on
        // unchanged.
        holder.loadThumbnail(item.coverUrl)
        holder.bindName(item.title)

        bindItemClick(position, holder.itemView, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = TextImageItemBinding.inflate(layoutInflater, parent, false)

        return ThumbnailViewHolder(binding)
    }

    /**
     * Holding the binding avoids a view lookup on every bind.
     */
    class ThumbnailViewHolder(private val binding: TextImageItemBinding) : BaseViewHolder(binding.root) {
        fun bindName(name: String?) {
            // A null name leaves the text empty.
            binding.titleText.text = name
        }

        /**
         * The placeholder shows until the image loads. The corner size is read in whole pixels
         * from normal_corner and passed to RoundedCorners.
         */
        fun loadThumbnail(thumbUrl: String?) {
            // Center crop runs before the corner rounding, so the corners are cut from the cropped
            // image.
            ImageLoader
                .with(itemView.context)
                .load(thumbUrl)
                .placeholder(R.drawable.ic_placeholder_vertical)
                .transform(CenterCrop(), RoundedCorners(itemView.resources.getDimensionPixelSize(R.dimen.normal_corner)))
                .into(binding.thumbnail)
        }
    }
}
