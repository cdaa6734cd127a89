/*
 * RecyclerView view holder that puts the given string into the bound layout's labelText view.
 */
package app.caption

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LabelBinding

class TextViewHolder(private val binding: LabelBinding): RecyclerView.ViewHolder(binding.root) {

    fun bindText(text: String) {
        binding.labelText.text = text
    }
}
