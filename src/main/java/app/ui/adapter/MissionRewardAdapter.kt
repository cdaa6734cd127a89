/*
 * Lists mission rewards as rows made of an icon loaded from a URL and a text label, with a spacer
 * view between rows. Each bind sets the spacer, icon and text through the holder, and holders are
 * made through the companion create.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.image.load.ImageLoader
import app.ui.binding.SpacedRowBinding
import com.welsavo.app.brivetec.entity.mission.MissionReward
import base.BaseListAdapter
import base.BaseViewHolder

class MissionRewardAdapter : BaseListAdapter<MissionReward, MissionRewardAdapter.MissionRewardViewHolder>() {
    override fun onBindViewHolder(holder: MissionRewardViewHolder, position: Int) {
        val reward = getItem(position)
        // The spacer is hidden on the last row only. With three rewards, positions 0 and 1 show it
        // and position 2 does not. This is decided from itemCount at bind time.
        holder.setDividerVisible(position != itemCount - 1)
        holder.loadIcon(reward.iconUrl)
        holder.setRewardText(reward.text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MissionRewardViewHolder {
        return MissionRewardViewHolder.create(parent)
    }

    class MissionRewardViewHolder(private val binding: SpacedRowBinding) : BaseViewHolder(binding.root) {

        fun setDividerVisible(visible: Boolean) {
            binding.spacer.visibility = if (visible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        fun loadIcon(iconUrl: String) {
            // The loader gets the row's own context and the icon view of this row.
            ImageLoader.with(itemView.context)
                .load(iconUrl)
                .into(binding.iconView)
        }

        fun setRewardText(text: String) {
            binding.labelText.text = text
        }

        companion object {
            fun create(parent: ViewGroup): MissionRewardViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = SpacedRowBinding.inflate(layoutInflater, parent, false)
                return MissionRewardViewHolder(binding)
            }
        }
    }
}
