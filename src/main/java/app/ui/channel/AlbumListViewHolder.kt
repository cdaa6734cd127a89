/*
 * Shows a title above a horizontally scrolling list of album cards, as one row of an outer
 * RecyclerView. The constructor sets up the inner list once, with its layout manager, spacing,
 * card adapter and touch listener, and `bind` only refreshes the title, items and callback each
 * time the row is reused. A card click travels from the adapter through one fixed listener into
 * whatever callback is stored at that moment, so a new callback never needs a new registration.
 */
package app.ui.channel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.touch.SwipeGuardListener
import app.ui.decoration.HorizontalListSpacingDecoration
import base.BaseListAdapter
import base.BaseViewHolder
import zenmelin.AlbumCardAdapter
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.channel.Album

class AlbumListViewHolder(itemView: View) : BaseViewHolder(itemView) {
  companion object {
    private val LAYOUT_ID = R.layout.state__component__album_list

    val layoutId: Int
      get() = LAYOUT_ID

    /**
     * Inflates with attachToRoot false because the RecyclerView adds item views to itself;
     * attaching here would add the view twice.
     */
    fun create(parent: ViewGroup): RecyclerView.ViewHolder {
      val itemView: View =
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
      return AlbumListViewHolder(itemView)
    }
  }

  private val adapter = AlbumCardAdapter()
  /**
   * Read only when a card is clicked, so a later bind replaces it for every card already shown;
   * while null, clicks are ignored.
   */
  private var clickListener: ((Int, Album) -> Unit)? = null

  init {
    itemView.findViewById<RecyclerView>(R.id.album_list).apply {
      layoutManager =
        LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
      addItemDecoration(
        HorizontalListSpacingDecoration.Builder()
          .setGapSpace(this.resources.getDimension(R.dimen.keyline_2))
          .setTopSpace(this.resources.getDimension(R.dimen.keyline__1_5))
          .setFirstStartSpace(this.resources.getDimension(R.dimen.keyline__2))
          .setLastEndSpace(this.resources.getDimension(R.dimen.keyline__2))
          .build()
      )

      // Registered once in init rather than in bind, so rebinding the row never stacks extra
      // listeners on the adapter.
      this@AlbumListViewHolder.adapter.setOnItemClickListener(
        object : BaseListAdapter.ItemClickListener<Album> {
          override fun onItemClick(
            position: Int,
            view: View,
            data: Album,
            from: String?
          ) {
            clickListener?.invoke(position, data)
          }
        }
      )
      this.adapter = this@AlbumListViewHolder.adapter

      // Added in init because touch listeners accumulate, and adding one in bind would add another
      // on every rebind.
      addOnItemTouchListener(SwipeGuardListener(this.context))
    }
  }

  fun bind(title: String, data: List<Album>, albumItemClickListener: ((Int, Album) -> Unit)?) {
    setTitle(title)
    setAlbums(data)
    setAlbumItemClickListener(albumItemClickListener)
  }

  fun setAlbumItemClickListener(albumItemClickListener: ((Int, Album) -> Unit)?) {
    clickListener = albumItemClickListener
  }

  fun setAlbums(data: List<Album>) {
    adapter.setItems(data)
  }

  fun setTitle(title: String) {
    // Looks the view up on each call instead of caching it, so each title change pays one
    // findViewById.
    itemView.findViewById<AppCompatTextView>(R.id.album_list_title).text = title
  }
}
