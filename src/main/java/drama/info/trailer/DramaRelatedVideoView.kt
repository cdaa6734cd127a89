/*
 * Backs a channel page section made of two parts: a Compose footer that renders slides from a
 * state list, and a horizontal RecyclerView of related dramas fed through a FastAdapter. Callers
 * push data with setBtsList and setDramas and register listeners. The Compose lambdas read the
 * listener fields when they fire, so listeners set after init still take effect.
 */
package drama.info.trailer

import android.view.View
import androidx.compose.runtime.mutableStateOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.drama.label.DramaNormalViewHolder
import app.ui.binding.ChannelPageBinding
import base.BaseListAdapter
import com.welsavo.app.brivetec.entity.drama.BtsInfo
import drama.FeedItem
import fastlist.FastAdapter
import ui.state.TrailerSlideItemUiState

class DramaRelatedVideoView(private val binding: ChannelPageBinding) {

    private val adapter = FastAdapter()
    /**
     * This is Compose state, so writing it in setBtsList recomposes the footer with the new list.
     */
    private val items = mutableStateOf<List<TrailerSlideItemUiState>>(emptyList())

    private var onItemClickListener: (Int) -> Unit = {}
    private var onSeeAllClickListener: () -> Unit = {}

    init {
        binding.composeFooter.setContent {
            TrailerSection(
                items = items.value,
                onItemClick = { index -> onItemClickListener(index) },
                // The section has no "see all" button: it tells when its items show.
                onItemsShown = { onSeeAllClickListener() }
            )
        }

        with(binding.extraBinding.recyclerView) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(DramaNormalViewHolder.Factory.createSpacingDecoration(context))
            adapter = this@DramaRelatedVideoView.adapter
        }
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClickListener = listener
    }

    fun setBtsList(btsList: List<BtsInfo>) {
        // Each BtsInfo maps to one slide, and thumbUrl comes from its first detail, or null when
        // btsDetails is empty.
        items.value = btsList.map { bts ->
            TrailerSlideItemUiState(
                thumbUrl = bts.btsDetails.firstOrNull()?.thumbUrl,
                title = bts.title,
            )
        }
    }

    fun setOnSeeAllClickListener(listener: () -> Unit) {
        onSeeAllClickListener = listener
    }

    /**
     * Load-more is wired to the adapter's retry click, not to scroll position.
     */
    fun setOnLoadMoreListener(listener: () -> Unit) {
        adapter.setOnRetryClick(listener)
    }

    fun setOnDramaClickListener(listener: (Int, FeedItem) -> Unit) {
        adapter.setOnItemClickListener(RelatedVideoClickListener(listener))
    }

    /**
     * Adapts the adapter's four-argument click callback to a two-argument one, dropping the view
     * and name.
     */
    class RelatedVideoClickListener(
        private val listener: (Int, FeedItem) -> Unit
    ) : BaseListAdapter.ItemClickListener<FeedItem> {
        override fun onItemClick(position: Int, view: View, data: FeedItem, name: String?) {
            listener(position, data)
        }
    }

    fun setDramas(dramas: List<FeedItem>) {
        adapter.submitList(dramas)
    }

    fun setTitle(title: String?) {
        binding.extraBinding.tvQrDescription.setText(title)
    }

    /**
     * Toggles only the list part; the footer has its own switch below.
     */
    fun setVisible(isVisible: Boolean) {
        binding.extraBinding.root.isVisible = isVisible
    }

    fun setTrailerOrBehindTheScenesVisible(isVisible: Boolean) {
        binding.composeFooter.isVisible = isVisible
    }
}
