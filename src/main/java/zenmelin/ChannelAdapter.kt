/*
 * Renders home tabs as list rows. Each tab's type picks a view type: Search shows a default-state
 * card driven by the shared load state, Profile shows an empty fragment container, and Feed shows
 * a channel row. The channel row is wired to the album, banner, genre, scroll and load-more
 * callbacks held in this adapter. Rows read these fields at bind time, so callers set them before
 * data arrives. Assigning state rebinds every row.
 */
package zenmelin

import base.BaseListAdapter
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welsavo.app.brivetec.entity.channel.Album
import com.welsavo.app.brivetec.entity.channel.Channel
import com.welsavo.app.brivetec.entity.channel.Genre
import com.welsavo.app.brivetec.entity.channel.Placement
import com.welsavo.app.brivetec.entity.quavonia.banner.QuavoNiaBanner
import drama.AdRequestParams
import state2.HomeTab
import state2.LoadState
import app.tracking2.AnalyticsEvents
import app.ui.channel.ChannelRowViewHolder
import app.ui.channel.FragmentContainerViewHolder
import app.ui.channel.HomeDefaultStateViewHolder

class ChannelAdapter : BaseListAdapter<HomeTab<*>, RecyclerView.ViewHolder>() {

    var onCardClickListener: ((View) -> Unit)? = null
    var onAlbumClickListener: ((Int, Album, Placement, Channel) -> Unit)? = null
    var onBannerClickListener: ((Int, QuavoNiaBanner, Placement, Channel) -> Unit)? = null
    var onBannerLongClickListener: ((Int, QuavoNiaBanner, Placement, Channel) -> Unit)? = null
    var onGenreClickListener: ((Int, Genre, Placement, Channel) -> Unit)? = null
    var scrollListener: ChannelScrollListener? = null
    var onLoadMoreListener: (() -> Unit)? = null
    var amplitudeTracker: AnalyticsEvents? = null
    /**
     * Every assignment triggers a full rebind, even one with an equal value, so the default-state
     * holder picks up the new state.
     */
    var state: LoadState = LoadState.Idle
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Rows read this through the isShowGradeMask lambda, so they see the current value each time
     * they evaluate it. Changing it alone triggers no rebind.
     */
    var visible: Boolean = true

    /**
     * The when is exhaustive over the three TabType subtypes. These numbers must match the cases
     * in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when(getItem(position).type) {
            is HomeTab.TabType.Search -> 0
            is HomeTab.TabType.Profile -> 1
            is HomeTab.TabType.Feed -> 2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position).let { item ->
            when (holder) {
                is HomeDefaultStateViewHolder -> holder.bind(state, onCardClickListener)
                is FragmentContainerViewHolder -> {
                    // Nothing to bind.
                }
                is ChannelRowViewHolder -> {
                    // Skipped when no tracker has been set.
                    amplitudeTracker?.let { holder.setAmplitudeTracker(it) }
                    // Feed tabs must carry a Channel as data, or this cast throws
                    // ClassCastException.
                    holder.bind(
                        item.data as Channel,
                        isShowGradeMask = { visible },
                        albumItemClickListener = onAlbumClickListener,
                        bannerItemClickListener = onBannerClickListener,
                        bannerItemChangeListener = onBannerLongClickListener,
                        filterItemClickListener = onGenreClickListener,
                        generalRowScrollListener = scrollListener,
                        gradeMaskClickListener = onLoadMoreListener,
                    )
                }
            }
        }
    }

    /**
     * getItemViewType only yields 0, 1 or 2, so this adapter's own types never reach the else
     * branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> HomeDefaultStateViewHolder.create(parent)
            1 -> FragmentContainerViewHolder.create(parent)
            2 -> ChannelRowViewHolder.createViewHolder(parent)
            else -> AdRequestParams.FACTORY.create(parent)
        }
    }

    /**
     * The empty default bodies let implementers override only the callback they need. The extra
     * parameters say which placement and channel scrolled.
     */
    interface ChannelScrollListener {
        fun onScrolled(dx: Int, dy: Int, placement: Placement, channel: Channel) {}

        fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int, placement: Placement, channel: Channel) {}
    }

    companion object
}
