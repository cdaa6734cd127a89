/*
 * RecyclerView view holder that writes a caption string into the tvCategory view of
 * ImageTextBinding.
 */
package app.caption

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ImageTextBinding

class CaptionViewHolder(private val binding: ImageTextBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindCaption(text: String) {
        binding.tvCategory.text = text
    }
}
