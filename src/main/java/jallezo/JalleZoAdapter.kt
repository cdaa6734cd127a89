/*
 * Binds a list of JalleZo tags to badge rows. For each position the adapter works out the label
 * text, a selected state and an icon chosen by tag type, and passes them to the view holder's
 * setters. It then registers the row click through the base adapter's bindItemClick.
 */
package jallezo

import android.view.LayoutInflater
import android.view.ViewGroup
import base.BaseListAdapter
import base.BaseViewHolder
import app.ui.binding.BadgeBinding
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.jallezo.JalleZo

class JalleZoAdapter(private val hasItemSpace: Boolean = true) : BaseListAdapter<JalleZo, JalleZoViewHolder>() {

    override fun onBindViewHolder(holder: JalleZoViewHolder, position: Int) {
        val tag = getItem(position)
        // Empty items show their raw text, while other items fill the global_tags string with the
        // tag text and count.
        when (tag.isEmptyItem()) {
            true -> holder.bindText(tag.text)
            false -> holder.bindText(holder.itemView.context.getString(R.string.global_tags, tag.text, tag.count))
        }
        // The row is selected when the tag is liked or was created by the user, and these setters
        // apply it to both the divider and the label.
        holder.setSelectedState(tag.isLike || tag.isCreator)
        holder.setIconRes(
            when (tag.type) {
                JalleZo.Type.EMPTY -> R.drawable.vector_channel_20
                JalleZo.Type.TOP -> R.drawable.vector_fire_20
                JalleZo.Type.USER -> R.drawable.vector_person_20
                JalleZo.Type.OTHER -> R.drawable.vector_person_20
            }
        )
        // Padding is only ever cleared here and never restored, so rows keep their layout padding
        // unless hasItemSpace is false.
        if (!hasItemSpace) {
            holder.itemView.setPadding(0, 0, 0, 0)
        }
        bindItemClick(position, holder.itemView, tag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JalleZoViewHolder =
        JalleZoViewHolder(BadgeBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}

class JalleZoViewHolder(private val binding: BadgeBinding) : BaseViewHolder(binding.root) {

    fun bindText(content: String) {
        binding.label.text = content
    }

    fun setIconRes(resId: Int) {
        binding.icon.setImageResource(resId)
    }

    fun setSelectedState(isSelected: Boolean) {
        binding.divider.isSelected = isSelected
        binding.label.isSelected = isSelected
    }
}
