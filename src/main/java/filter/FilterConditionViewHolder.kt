/*
 * Holds one filter heading row: a label whose text and selected state are set by separate calls,
 * and a divider that can be hidden. Instances come from create, which inflates the layout for the
 * given parent.
 */
package filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.HeaderBinding
import base.BaseViewHolder

class FilterConditionViewHolder(private val binding: HeaderBinding) : BaseViewHolder(binding.root) {

    fun setDividerVisible(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden divider also gives up its space in the layout.
        binding.divider.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun bindSelected(isSelected: Boolean) {
        binding.label.isSelected = isSelected
    }

    fun bindText(text: String) {
        binding.label.text = text
    }

    companion object {
        fun create(parent: ViewGroup): FilterConditionViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Passing false leaves the new view unattached; the parent is given only so its layout
            // params apply.
            val binding = HeaderBinding.inflate(
                inflater,
                parent,
                false
            )
            return FilterConditionViewHolder(
                binding
            )
        }
    }
}
