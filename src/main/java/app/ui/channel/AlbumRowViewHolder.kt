/*
 * Builds the same titled horizontal album row as AlbumListViewHolder, but reaches its views
 * through a view binding and uses a different adapter and spacing. `init` wires the list once, and
 * `bind` swaps the title, items and callback for each reuse. Clicks go from the adapter's listener
 * to the callback held in a field.
 */
package app.ui.channel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.drama.label.DramaNormalViewHolder
import app.touch.SwipeGuardListener
import app.ui.binding.ListWithTitlesBinding
import base.BaseListAdapter
import base.BaseViewHolder
import zenmelin.AlbumListAdapter
import com.welsavo.app.brivetec.entity.channel.Album

class AlbumRowViewHolder(val binding: ListWithTitlesBinding) : BaseViewHolder(binding.root) {
  private val adapter = AlbumListAdapter()
  private var albumItemClickListener: ((Int, Album) -> Unit)? = null

  companion object {
    fun create(parent: ViewGroup): RecyclerView.ViewHolder {
      val bindView =
        ListWithTitlesBinding.inflate(
          LayoutInflater.from(parent.context),
          parent,
          false
        )
      return AlbumRowViewHolder(bindView)
    }
  }

  init {
    binding.recyclerView.apply {
      layoutManager =
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

      // Added in init, so the list keeps exactly one decoration however often the row is rebound.
      this.addItemDecoration(
        DramaNormalViewHolder.createSpacingDecoration(this.context)
      )

      this@AlbumRowViewHolder.adapter.setOnItemClickListener(
        object : BaseListAdapter.ItemClickListener<Album> {
          override fun onItemClick(
            position: Int,
            view: View,
            data: Album,
            from: String?
          ) {
            // Uses the field's value at click time, so a callback passed to a later bind applies
            // immediately; null does nothing.
            albumItemClickListener?.invoke(position, data)
          }
        }
      )
      // The listener is already in place before the adapter is attached, so no click can arrive
      // without it.
      this.adapter = this@AlbumRowViewHolder.adapter

      addOnItemTouchListener(SwipeGuardListener(this.context))
    }
  }

  fun bind(
    title: String,
    data: List<Album>,
    albumItemClickListener: ((Int, Album) -> Unit)?
  ) {
    setTitle(title)
    setAlbums(data)
    // Each bind overwrites all three parts, so no title, list or callback is left over from the
    // previous item.
    setAlbumItemClickListener(albumItemClickListener)
  }

  fun setAlbumItemClickListener(albumItemClickListener: ((Int, Album) -> Unit)?) {
    this.albumItemClickListener = albumItemClickListener
  }

  fun setAlbums(data: List<Album>) {
    adapter.setItems(data)
  }

  fun setTitle(title: String) {
    binding.titleView.text = title
  }
}
