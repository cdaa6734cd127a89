/*
 * Renders Label items as text rows with a divider under each one except the last, so dividers only
 * sit between entries; unlike the other two adapters it registers no item click.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseListAdapter
import base.BaseViewHolder
import app.ui.binding.ViewAndTextBinding
import com.welsavo.app.brivetec.entity.Label

class LabelAdapter : BaseListAdapter<Label, LabelAdapter.LabelViewHolder>() {

    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        val label = getItem(position)
        // Compared against the base adapter's items list on every bind: with three labels
        // lastIndex is 2, so rows 0 and 1 show a divider and row 2 does not; GONE also frees the
        // divider's space.
        holder.setDividerVisible(position != items.lastIndex)
        holder.bindLabel(label.text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder =
        LabelViewHolder(ViewAndTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    class LabelViewHolder(private val binding: ViewAndTextBinding) : BaseViewHolder(binding.root) {

        fun setDividerVisible(isVisible: Boolean) {
            binding.divider.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        fun bindLabel(name: String) {
            binding.label.text = name
        }
    }
}
