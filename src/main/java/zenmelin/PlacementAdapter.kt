/*
 * Renders a channel's placements as rows whose layout is chosen by each placement's type string.
 * The row kinds are album rows, a second album-list layout, banners and genre filters. Each row's
 * callbacks add the placement to every click or scroll they report. An optional exposure tracker
 * follows the adapter's RecyclerView: it is attached once both exist, in either order, and
 * detached when replaced or when the adapter leaves the view. Every bind also writes the
 * placement's position into placementIndex.
 */
package zenmelin

import base.BaseListAdapter
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.channel.Album
import com.welsavo.app.brivetec.entity.channel.Genre
import com.welsavo.app.brivetec.entity.channel.Placement
import com.welsavo.app.brivetec.entity.quavonia.banner.QuavoNiaBanner
import drama.AdRequestParams
import app.channel.ui.PlacementExposureTracker
import app.tracking2.AnalyticsEvents
import app.ui.channel.AlbumListViewHolder
import app.ui.channel.AlbumRowViewHolder
import app.ui.channel.GenreFilterViewHolder
import app.ui.channel.QuavoNiaBannerViewHolder

class PlacementAdapter : BaseListAdapter<Placement, RecyclerView.ViewHolder>() {

    var onAlbumClickListener: ((Int, Album, Placement) -> Unit)? = null
    var onBannerClickListener: ((Int, QuavoNiaBanner, Placement) -> Unit)? = null
    var onBannerLongClickListener: ((Int, QuavoNiaBanner, Placement) -> Unit)? = null
    var onGenreClickListener: ((Int, Genre, Placement) -> Unit)? = null
    var scrollListener: ScrollListener? = null

    /**
     * Assigning a new tracker detaches the old one first. The new one is attached right away only
     * if the adapter is already on a RecyclerView; otherwise onAttachedToRecyclerView attaches it
     * later. Assigning null only detaches.
     */
    var exposureTracker: PlacementExposureTracker? = null
        set(value) {
            field?.detach()
            field = value
            recyclerView?.let { value?.attach(it) }
        }
    /**
     * Set only between attach and detach, so the tracker setter has a view to attach to.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Calls refresh on the tracker rather than detach, and does nothing when there is no tracker.
     */
    fun pauseExposure() {
        exposureTracker?.refresh()
    }

    /**
     * Replaces any existing tracker through the setter, so the old one is detached and the new one
     * is attached if a RecyclerView is present.
     */
    fun bindAmplitudeTracker(amplitudeTracker: AnalyticsEvents) {
        exposureTracker = PlacementExposureTracker(this, amplitudeTracker)
    }

    /**
     * These numbers must match onCreateViewHolder: "album" 1, "quavoNiaBanner" 2, "filter" 4,
     * "top10" 5. Any other type gives 0, which gets the fallback holder.
     */
    override fun getItemViewType(position: Int): Int {
        // The outer when only binds the item for the inner match on its type string, which is
        // exact and case-sensitive.
        return when(val item = getItem(position)) {
            else -> when (item.type) {
                "filter" -> 4
                "quavoNiaBanner" -> 2
                "top10" -> 5
                "album" -> 1
                else -> 0
            }
        }
    }

    /**
     * Keeping the view lets a tracker assigned later attach through the setter.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        exposureTracker?.attach(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(val placement = getItem(position)) {
            else -> {
                // Rewritten on every bind, so the placement holds the position of its latest bind.
                placement.placementIndex = position
                // Holders not listed, such as the fallback from onCreateViewHolder, get nothing
                // bound beyond the index.
                when (holder) {
                    is AlbumRowViewHolder -> {
                        holder.bind(
                            placement.title,
                            placement.getDataAs(),
                            albumItemClickListener = { index, item ->
                                onAlbumClickListener?.invoke(index, item, placement)
                            }
                        )
                        // Clearing first keeps a recycled row from reporting scrolls against the
                        // placement it showed before.
                        scrollListener?.let { listener ->
                            holder.binding.recyclerView.clearOnScrollListeners()
                            holder.binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                    listener.onScrollStateChanged(recyclerView, newState, placement)
                                }

                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    listener.onScrolled(dx, dy, placement)
                                }
                            })
                        }
                    }
                    is AlbumListViewHolder -> {
                        holder.bind(
                            placement.title,
                            placement.getDataAs(),
                            albumItemClickListener = { index, item ->
                                onAlbumClickListener?.invoke(index, item, placement)
                            }
                        )
                        scrollListener?.let { listener ->
                            val list = holder.itemView.findViewById<RecyclerView>(R.id.album_list)
                            list.clearOnScrollListeners()
                            list.addOnScrollListener(
                                object : RecyclerView.OnScrollListener() {
                                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                        listener.onScrollStateChanged(recyclerView, newState, placement)
                                    }

                                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                        listener.onScrolled(dx, dy, placement)
                                    }
                                }
                            )
                        }
                    }
                    is QuavoNiaBannerViewHolder -> {
                        // onBannerLongClickListener is passed as bannerItemChangeListener, so it
                        // fires whenever the holder reports a change.
                        holder.bind(
                            placement.getDataAs(),
                            bannerItemClickListener = { index, item ->
                                onBannerClickListener?.invoke(index, item, placement)
                            },
                            bannerItemChangeListener = { index, item ->
                                onBannerLongClickListener?.invoke(index, item, placement)
                            }
                        )
                    }
                    is GenreFilterViewHolder -> {
                        holder.bind(placement.getDataAs()) { index, item ->
                            onGenreClickListener?.invoke(index, item, placement)
                        }
                    }
                }
            }
        }
    }

    /**
     * Type 0 and any other unmatched number get the fallback holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> AlbumRowViewHolder.create(parent)
            2 -> QuavoNiaBannerViewHolder.create(parent)
            4 -> GenreFilterViewHolder.create(parent)
            5 -> AlbumListViewHolder.create(parent)
            else -> AdRequestParams.FACTORY.create(parent)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // The tracker stays assigned, so attaching to a view again reattaches it.
        exposureTracker?.detach()
        this.recyclerView = null
    }

    /**
     * The empty default bodies let implementers override only the callback they need. The
     * placement tells which row scrolled.
     */
    interface ScrollListener {
        fun onScrolled(dx: Int, dy: Int, placement: Placement) {}

        fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int, placement: Placement) {}
    }

    companion object
}
