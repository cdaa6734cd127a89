/*
 * Shows one option as a single caption whose text and selected state are set by separate calls, so
 * a change in selection can be shown without setting the text again. create inflates the caption
 * for the parent without attaching it.
 */
package filter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.CaptionBinding
import base.BaseViewHolder

class TextOptionViewHolder(private val binding: CaptionBinding) : BaseViewHolder(binding.root) {

    fun bindSelected(isSelected: Boolean) {
        binding.text.isSelected = isSelected
    }

    fun bindText(text: String) {
        binding.text.text = text
    }

    companion object {
        fun create(parent: ViewGroup): TextOptionViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = CaptionBinding.inflate(
                inflater,
                parent,
                false
            )
            return TextOptionViewHolder(
                binding
            )
        }
    }
}
