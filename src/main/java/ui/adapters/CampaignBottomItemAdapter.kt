/*
 * Fills the horizontal strip inside each campaign card with one icon and caption per
 * CampaignBottomItem. CampaignAdapter's holder creates one instance and refreshes it through
 * submitList on each bind. Binding reads the item at the position, loads iconUrl through
 * ImageLoader and sets the caption. No item click is registered here, unlike the other adapters.
 */
package ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import app.image.load.ImageLoader
import app.ui.binding.ImageLabelBinding
import com.welsavo.app.brivetec.entity.campaign.CampaignBottomItem
import base.BaseListAdapter
import base.BaseViewHolder

class CampaignBottomItemAdapter : BaseListAdapter<CampaignBottomItem, CampaignBottomItemAdapter.BottomItemViewHolder>() {
    override fun onBindViewHolder(holder: BottomItemViewHolder, position: Int) {
        getItem(position).run {
            holder.bindIcon(iconUrl)
            holder.setText(text)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BottomItemViewHolder.create(parent)

    class BottomItemViewHolder private constructor(private val binding: ImageLabelBinding) : BaseViewHolder(binding.root) {

        fun bindIcon(iconUrl: String) {
            // No placeholder is set, so the view keeps whatever it showed until the new icon
            // loads.
            ImageLoader.with(itemView.context).load(iconUrl).into(binding.tvSignInType)
        }

        fun setText(text: String) {
            binding.tvSignInTypeName.text = text
        }

        companion object {
            /**
             * Inflates without attaching, because the RecyclerView adds the row itself.
             */
            fun create(parent: ViewGroup): BottomItemViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ImageLabelBinding.inflate(inflater, parent, false)
                return BottomItemViewHolder(binding)
            }
        }
    }
}
