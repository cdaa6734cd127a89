/*
 * Lists plain genre strings, one SingleTextBinding row each. Binding writes the string into the
 * row and registers the row for clicks through the base adapter, with the same string as the
 * clicked item.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import base.BaseListAdapter
import base.BaseViewHolder
import app.ui.binding.SingleTextBinding

class GenreAdapter : BaseListAdapter<String, GenreAdapter.GenreViewHolder>() {

    override fun onBindViewHolder(holder: GenreViewHolder, position: Int) {
        val genre = getItem(position)
        holder.bindGenre(genre)
        // The payload is the string itself, so two rows holding equal genre text report equal
        // items when clicked.
        bindItemClick(position, holder.itemView, genre)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreViewHolder =
        GenreViewHolder(SingleTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    class GenreViewHolder(private val binding: SingleTextBinding) : BaseViewHolder(binding.root) {
        fun bindGenre(genre: String) {
            binding.text.text = genre
        }
    }
}
