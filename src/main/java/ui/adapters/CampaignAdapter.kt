/*
 * Shows campaign cards, each with a thumbnail, description, coloured label, an expiry mask and a
 * horizontal strip of bottom items. onBindViewHolder reads the campaign at the position, feeds its
 * fields to the holder's setters, then registers the item click through BaseListAdapter. Each
 * holder owns its own CampaignBottomItemAdapter, which is attached to the nested list once when
 * the holder is built and refilled on every bind. Holders are made only through create, which
 * inflates CardListBinding without attaching it to the parent.
 */
package ui.adapters

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.image.load.ImageLoader
import app.support.isNotBlankText
import app.ui.binding.CardListBinding
import com.welsavo.app.brivetec.entity.campaign.Campaign
import com.welsavo.app.brivetec.entity.campaign.CampaignBottomItem
import base.BaseListAdapter
import base.BaseViewHolder

class CampaignAdapter: BaseListAdapter<Campaign, CampaignAdapter.CampaignViewHolder>() {
    override fun onBindViewHolder(holder: CampaignViewHolder, position: Int) {
        with(getItem(position)) {
            val now = System.currentTimeMillis()
            // endTimestamp is in seconds
            val endMillis = endTimestamp * 1000
            holder.loadThumbnail(this.thumbUrl)
            holder.setDescription(this.description)
            // setLabel runs even when the label will be hidden, so both colour strings must parse
            // for every campaign.
            holder.setLabel(
                text = this.label.text,
                textColorString = this.label.getTextColorString(),
                bgColorString = this.label.getBackgroundColorString()
            )
            holder.setLabelVisible(this.label.text.isNotBlankText())
            holder.setMaskText(this.maskText)
            // The mask shows only once the end time is strictly before now, and this is checked at
            // bind time, so a card that expires while on screen changes only when it is rebound.
            holder.setMaskVisible(isShow = endMillis < now)
            holder.bindBottomItems(this.bottomItems)

            bindItemClick(position, holder.itemView, this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CampaignViewHolder.create(parent)

    class CampaignViewHolder private constructor(private val binding: CardListBinding) : BaseViewHolder(binding.root) {
        // Each holder has its own adapter, so recycled cards keep the nested adapter and only swap
        // its list.
        private val bottomItemAdapter = CampaignBottomItemAdapter()

        // Set once per holder, so that bindBottomItems needs only submitList on each bind.
        init {
            binding.rvList.run {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = bottomItemAdapter
            }
        }
        fun bindBottomItems(bottomItems: List<CampaignBottomItem>) {
            bottomItemAdapter.submitList(bottomItems)
        }

        fun setDescription(describe: String) {
            binding.tvCategory.text = describe
        }

        fun setLabel(text: String, textColorString: String, bgColorString: String) {
            binding.tvCategory3.run {
                this.text = text
                // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
                this.setTextColor(Color.parseColor(textColorString))
                // The cast throws ClassCastException if the layout gives tvCategory3 a background
                // that is not a GradientDrawable.
                with(background as GradientDrawable) {
                    setColor(Color.parseColor(bgColorString))
                }
            }
        }

        fun setLabelVisible(isVisible: Boolean) {
            // Hidden labels use GONE, so they take no space in the card.
            binding.tvCategory3.visibility = if (isVisible) View.VISIBLE else goneVisibility
        }

        fun setMaskText(maskText: String) {
            binding.textView.text = maskText
        }

        fun setMaskVisible(isShow: Boolean) {
            binding.group.visibility = if (isShow) View.VISIBLE else goneVisibility
        }

        fun loadThumbnail(thumbUrl: String) {
            // Loads the thumbnail as a bitmap into tvCategory2 and shows the placeholder resource
            // until it arrives.
            ImageLoader.with(itemView.context).asBitmap().load(thumbUrl).placeholder(2131231546).into(binding.tvCategory2)
        }

        companion object {
            private const val goneVisibility = View.GONE

            fun create(parent: ViewGroup): CampaignViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = CardListBinding.inflate(inflater, parent, false)
                return CampaignViewHolder(binding)
            }
        }
    }
}
