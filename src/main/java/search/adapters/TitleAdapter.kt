/*
 * Lists search results by name alone. Each row binds only the drama name into a holder that keeps
 * its view binding, then hands the position, row view and item to the base class click binding.
 */
package search.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ImageTextDividerBinding
import base.BaseListAdapter
import base.BaseViewHolder
import com.welsavo.app.brivetec.entity.search.SearchDrama

class TitleAdapter : BaseListAdapter<SearchDrama, TitleAdapter.TitleViewHolder>() {
    override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindName(item.dramaName)

        bindItemClick(position, holder.itemView, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // With attach set to false, the parent only supplies layout params and the row is returned
        // unattached.
        val binding = ImageTextDividerBinding.inflate(layoutInflater, parent, false)

        return TitleViewHolder(binding)
    }

    class TitleViewHolder(private val binding: ImageTextDividerBinding) : BaseViewHolder(binding.root) {
        fun bindName(name: String?) {
            binding.labelText.text = name
        }
    }
}
