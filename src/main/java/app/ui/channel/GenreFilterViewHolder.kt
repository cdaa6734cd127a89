/*
 * Shows a horizontally scrolling strip of genre chips as one row of an outer list. The constructor
 * sets the layout manager, the spacing and the adapter once. `bind` replaces the genres and the
 * click callback, and clicks reach that callback through a listener registered a single time.
 * Unlike the album rows, it adds no touch listener to the inner list.
 */
package app.ui.channel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.NestedRecyclerBinding
import app.ui.decoration.HorizontalListSpacingDecoration
import base.BaseListAdapter
import base.BaseViewHolder
import zenmelin.GenreAdapter
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.channel.Genre

class GenreFilterViewHolder(private val binding: NestedRecyclerBinding) :
    BaseViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): RecyclerView.ViewHolder {
            val bindView = NestedRecyclerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return GenreFilterViewHolder(bindView)
        }
    }

    private val adapter = GenreAdapter()
    private var clickListener: ((Int, Genre) -> Unit)? = null

    init {
        // Spacing per side: keyline_5 between chips, keyline_6 before the first and after the last
        // chip, keyline_7 above and keyline_3 below. There is no top-only spacing like the album
        // lists use.
        binding.recyclerList.apply {
            layoutManager =
                LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(
                HorizontalListSpacingDecoration.Builder()
                    .setGapSpace(this.resources.getDimension(R.dimen.keyline_5))
                    .setFirstStartSpace(this.resources.getDimension(R.dimen.keyline_6))
                    .setLastEndSpace(this.resources.getDimension(R.dimen.keyline_6))
                    .setTopSpace(this.resources.getDimension(R.dimen.keyline_7))
                    .setBottomSpace(this.resources.getDimension(R.dimen.keyline_3))
                    .build()
            )

            // Set once here; the listener looks up clickListener on each click instead of
            // capturing a callback.
            this@GenreFilterViewHolder.adapter.setOnItemClickListener(
                object : BaseListAdapter.ItemClickListener<Genre> {
                    override fun onItemClick(
                        position: Int,
                        view: View,
                        data: Genre,
                        from: String?
                    ) {
                        // If bind was given null, the click is dropped without effect.
                        clickListener?.invoke(position, data)
                    }
                }
            )
            // The adapter is attached after its listener is set, so the first visible chip can
            // already deliver clicks.
            this.adapter = this@GenreFilterViewHolder.adapter
        }
    }

    /**
     * Items are set before the callback, but both happen in the same call, so no click can fall in
     * between on the main thread.
     */
    fun bind(data: List<Genre>, filterItemClickListener: ((Int, Genre) -> Unit)?) {
        setGenres(data)
        setFilterItemClickListener(filterItemClickListener)
    }

    fun setGenres(data: List<Genre>) {
        adapter.setItems(data)
    }

    /**
     * Passing null turns off click handling without touching the adapter's own listener.
     */
    fun setFilterItemClickListener(filterItemClickListener: ((Int, Genre) -> Unit)?) {
        clickListener = filterItemClickListener
    }
}
