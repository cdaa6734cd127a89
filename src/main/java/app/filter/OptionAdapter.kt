/*
 * Shows each Option as a text row with its selected state, and routes row clicks to the base
 * adapter's item click handling.
 */
package app.filter

import android.view.ViewGroup
import base.BaseListAdapter
import app.support.isNotBlankText
import com.welsavo.app.brivetec.entity.channel.Option
import filter.TextOptionViewHolder

class OptionAdapter : BaseListAdapter<Option, TextOptionViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextOptionViewHolder {
        return TextOptionViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: TextOptionViewHolder, position: Int) {
        val option = getItem(position)

        // The alternative text wins whenever isNotBlankText holds for it; otherwise the row falls
        // back to keyDisplayString.
        holder.bindText(if (option.alternative.isNotBlankText()) option.alternative else option.keyDisplayString)
        holder.bindSelected(option.isSelected)

        holder.itemView.let {
            bindItemClick(position, it, option)
        }
    }
}
