package recommend

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.recyclerview.widget.RecyclerView
import app.drama.label.ItemClickListener
import app.drama3.DramaInfoCopy
import app.drama3.EpisodeCopy
import app.index.SubBanner
import app.ui.channel.QuavoNiaBannerViewHolder
import app.ui.comingsoon.RecommendComingViewHolder
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.drama.PreferredDramas
import com.welsavo.app.brivetec.entity.fast.Fast
import com.welsavo.app.brivetec.entity.quavonia.banner.QuavoNiaBanner
import com.welsavo.app.brivetec.entity.schedule.Schedule
import com.welsavo.app.brivetec.entity.schedule.ScheduleInfo
import drama.FeedItem
import drama.FeedSection
import holder.RecommendHolders
import theme.ThemeColors
import util.DimensionUtil

/**
 * The home page's list: one row per feed section, its view type chosen by the section's type
 * (see [viewTypeOf]). The rows' own data (banners, watch records, FAST channels, favourites,
 * schedule, preferred dramas, the ad view) comes through the update members, apart from the
 * sections.
 */
class RecommendAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Reports a nested list's scrolls together with the section it shows. */
    interface PlacementScrollListener {
        fun onScrolled(dx: Int, dy: Int, placement: FeedSection)

        fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int, placement: FeedSection)
    }

    /** Reports the top 10 list's scrolls together with its section. */
    interface Top10ScrollListener : PlacementScrollListener

    private var recommends: List<FeedSection> = emptyList()
    private var quavoNiaBanners: List<QuavoNiaBanner> = emptyList()
    private var preferredDramas: PreferredDramas? = null
    private var selectedChipKeys: List<String> = emptyList()
    private var adView: View? = null
    private var homeTabSelected = true
    private var teaserFavoritePosition = RecyclerView.NO_POSITION
    private var upcomingFavoritePosition = RecyclerView.NO_POSITION

    /** The announcement or smart channel of the sub banner row. */
    var channelInfo: SubBanner? = null
        private set
    var watchHistory: List<DramaInfoCopy> = emptyList()
        private set
    /** FAST channels by the title of the section that lists them. */
    var fastChannels: Map<String, List<Fast>> = emptyMap()
        private set
    var favoriteDramas: List<EpisodeCopy> = emptyList()
        private set
    var schedule: Schedule? = null
        private set
    /** The schedule channel picked in the schedule row; null shows the first one. */
    var scheduleKey: String? = null
        private set

    private var onBannerClick: ((Int, QuavoNiaBanner) -> Unit)? = null
    private var onBannerImpression: ((Int, QuavoNiaBanner) -> Unit)? = null
    private var onSubBannerClick: (() -> Unit)? = null
    private var onSubBannerClose: (() -> Unit)? = null
    private var onChipClick: ((String) -> Unit)? = null
    private var onPreferredDramaClick: ((FeedSection, FeedItem, List<String>, Int) -> Unit)? = null
    private var onPreferredRefreshClick: (() -> Unit)? = null
    private var onScheduleClick: ((FeedSection, ScheduleInfo, String, Int) -> Unit)? = null
    private var onScheduleMoreClick: (() -> Unit)? = null
    private var onFavoriteMoreClick: ((FeedSection) -> Unit)? = null
    private var onFastClick: ItemClickListener<FeedSection, Fast>? = null
    private var onRecommendItemClick: ItemClickListener<FeedSection, FeedItem>? = null
    private var onWatchRecordClick: ItemClickListener<FeedSection, DramaInfoCopy>? = null
    private var onWatchRecordInfoClick: ((FeedSection?, DramaInfoCopy, Int) -> Unit)? = null
    private var onTeaserFavoriteClick: ((RecommendAdapter.RecommendViewHolder, FeedSection?, Int, FeedItem) -> Unit)? = null
    private var onTeaserMuteChange: ((Boolean, FeedSection?, Int, FeedItem) -> Unit)? = null
    private var onLinkClick: ItemClickListener<FeedSection, FeedItem>? = null
    private var onUpcomingItemClick: ItemClickListener<FeedSection, FeedItem>? = null
    private var onUpcomingFavoriteClick: ((RecommendComingViewHolder, FeedSection?, Int, FeedItem) -> Unit)? = null
    private var onUpcomingScroll: PlacementScrollListener? = null
    private var onPrerollItemClick: ItemClickListener<FeedSection, FeedItem>? = null
    private var onPrerollScroll: PlacementScrollListener? = null
    private var onAlbumItemClick: ItemClickListener<FeedSection, FeedItem>? = null
    private var onAlbumScroll: PlacementScrollListener? = null
    private var onTop10Scroll: Top10ScrollListener? = null

    override fun getItemCount(): Int = recommends.size

    override fun getItemViewType(position: Int): Int = viewTypeOf(recommends[position].type)

    fun getPlacement(position: Int): FeedSection = recommends[position]

    fun isWatchRecordPosition(position: Int): Boolean =
        position in recommends.indices && getItemViewType(position) == TYPE_WATCH_HISTORY

    /** The watch records the watch history row shows. */
    fun currentItems(): List<DramaInfoCopy> = watchHistory

    fun submitRecommends(sections: List<FeedSection>) {
        recommends = sections
    }

    /** Rebinds every row of [viewType]. */
    fun notifyViewTypeChanged(viewType: Int) {
        recommends.indices.filter { getItemViewType(it) == viewType }.forEach { notifyItemChanged(it) }
    }

    fun updateQuavoNiaBanners(banners: List<QuavoNiaBanner>) {
        quavoNiaBanners = banners
    }

    fun updateSubBanner(subBanner: SubBanner?) {
        channelInfo = subBanner
    }

    fun updateWatchRecords(records: List<DramaInfoCopy>) {
        watchHistory = records
    }

    fun updateFastChannels(channels: Map<String, List<Fast>>) {
        fastChannels = channels
    }

    fun updateFavoriteDramas(favorites: List<EpisodeCopy>) {
        favoriteDramas = favorites
    }

    fun updateSchedule(newSchedule: Schedule) {
        schedule = newSchedule
    }

    fun updatePreferredDramas(preferred: PreferredDramas) {
        preferredDramas = preferred
    }

    fun updateSelectedChipKeys(keys: List<String>) {
        selectedChipKeys = keys
    }

    /** The preview card whose favourite was toggled: only it is redrawn when favourites change. */
    fun setTeaserFavoritePosition(position: Int) {
        teaserFavoritePosition = position
    }

    /** The upcoming card whose favourite was toggled: only it is redrawn when favourites change. */
    fun setUpcomingFavoritePosition(position: Int) {
        upcomingFavoritePosition = position
    }

    /** Off the home tab the preview row lets go of its players. */
    fun setHomeTabSelected(selected: Boolean) {
        homeTabSelected = selected
        notifyViewTypeChanged(TYPE_PREROLL)
    }

    fun setAdView(view: View) {
        adView = view
        notifyViewTypeChanged(TYPE_AD)
    }

    fun removeAdView() {
        adView = null
        notifyViewTypeChanged(TYPE_AD)
    }

    fun hasAdView(): Boolean = adView != null

    fun setOnBannerClickListener(listener: (Int, QuavoNiaBanner) -> Unit) { onBannerClick = listener }
    fun setOnBannerImpressionListener(listener: (Int, QuavoNiaBanner) -> Unit) { onBannerImpression = listener }
    fun setOnSubBannerClickListener(listener: () -> Unit) { onSubBannerClick = listener }
    fun setOnSubBannerCloseListener(listener: () -> Unit) { onSubBannerClose = listener }
    fun setOnChipClickListener(listener: (String) -> Unit) { onChipClick = listener }
    fun setOnPreferredDramaClickListener(listener: (FeedSection, FeedItem, List<String>, Int) -> Unit) { onPreferredDramaClick = listener }
    fun setOnPreferredRefreshClickListener(listener: () -> Unit) { onPreferredRefreshClick = listener }
    fun setOnScheduleClickListener(listener: (FeedSection, ScheduleInfo, String, Int) -> Unit) { onScheduleClick = listener }
    fun setOnScheduleMoreClickListener(listener: () -> Unit) { onScheduleMoreClick = listener }
    fun setOnFavoriteMoreClickListener(listener: (FeedSection) -> Unit) { onFavoriteMoreClick = listener }
    fun setOnFastClickListener(listener: ItemClickListener<FeedSection, Fast>) { onFastClick = listener }
    fun setOnRecommendItemClickListener(listener: ItemClickListener<FeedSection, FeedItem>) { onRecommendItemClick = listener }
    fun setOnWatchRecordClickListener(listener: ItemClickListener<FeedSection, DramaInfoCopy>) { onWatchRecordClick = listener }
    fun setOnWatchRecordInfoClickListener(listener: (FeedSection?, DramaInfoCopy, Int) -> Unit) { onWatchRecordInfoClick = listener }
    fun setOnTeaserFavoriteClickListener(listener: (RecommendAdapter.RecommendViewHolder, FeedSection?, Int, FeedItem) -> Unit) { onTeaserFavoriteClick = listener }
    fun setOnTeaserMuteChangeListener(listener: (Boolean, FeedSection?, Int, FeedItem) -> Unit) { onTeaserMuteChange = listener }
    fun setOnLinkClickListener(listener: ItemClickListener<FeedSection, FeedItem>) { onLinkClick = listener }
    fun setOnUpcomingItemClickListener(listener: ItemClickListener<FeedSection, FeedItem>) { onUpcomingItemClick = listener }
    fun setOnUpcomingFavoriteClickListener(listener: (RecommendComingViewHolder, FeedSection?, Int, FeedItem) -> Unit) { onUpcomingFavoriteClick = listener }
    fun setOnUpcomingScrollListener(listener: PlacementScrollListener) { onUpcomingScroll = listener }
    fun setOnPrerollItemClickListener(listener: ItemClickListener<FeedSection, FeedItem>) { onPrerollItemClick = listener }
    fun setOnPrerollScrollListener(listener: PlacementScrollListener) { onPrerollScroll = listener }
    fun setOnAlbumItemClickListener(listener: ItemClickListener<FeedSection, FeedItem>) { onAlbumItemClick = listener }
    fun setOnAlbumScrollListener(listener: PlacementScrollListener) { onAlbumScroll = listener }
    fun setOnTop10ScrollListener(listener: Top10ScrollListener) { onTop10Scroll = listener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_BANNER -> QuavoNiaBannerViewHolder.create(parent)
        TYPE_PREFERRED, TYPE_SCHEDULE, TYPE_FAVORITE -> RecommendHolders.ComposeHolder.create(parent)
        TYPE_WATCH_HISTORY, TYPE_FAST, TYPE_ALBUM, TYPE_OUTER, TYPE_UPCOMING, TYPE_TOP10 ->
            RecommendHolders.ListHolder.create(parent).also {
                // The FAST row's list goes by its own id (HomeAnalyticsTracker looks it up).
                if (viewType == TYPE_FAST) it.recyclerView.id = R.id.rcFastsContainer
            }
        TYPE_PREROLL -> RecommendHolders.NestedListHolder.create(parent)
        TYPE_SUB_BANNER -> RecommendHolders.SubBannerHolder.create(parent)
        TYPE_AD -> RecommendHolders.AdHolder.create(parent)
        else -> RecommendHolders.EmptyHolder.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val section = recommends[position]
        when (holder) {
            is QuavoNiaBannerViewHolder -> holder.bind(quavoNiaBanners, onBannerClick, onBannerImpression)
            is RecommendHolders.SubBannerHolder -> bindSubBanner(holder)
            is RecommendHolders.AdHolder -> holder.bind(adView)
            is RecommendHolders.ComposeHolder -> bindCompose(holder, section, holder.itemViewType)
            is RecommendHolders.NestedListHolder -> bindPreroll(holder, section)
            is RecommendHolders.ListHolder -> bindList(holder, section, holder.itemViewType)
        }
    }

    private fun bindSubBanner(holder: RecommendHolders.SubBannerHolder) {
        holder.titleView.text = channelInfo?.proclamation?.title ?: channelInfo?.quavoNia?.campaignTitle
        holder.itemView.setOnClickListener { onSubBannerClick?.invoke() }
        holder.closeView.setOnClickListener { onSubBannerClose?.invoke() }
    }

    private fun bindPreroll(holder: RecommendHolders.NestedListHolder, section: FeedSection) {
        holder.composeView.setContent { SectionTitle(section.title.orEmpty()) }
        holder.recyclerView.dispatchWindowVisibility(if (homeTabSelected) View.VISIBLE else View.GONE)
        val current = holder.recyclerView.adapter as? RecommendAdapter
        // The same section again (a favourite changed): only the toggled card is redrawn.
        if (current != null && current.category === section) {
            current.updateFavorites(favoriteDramas)
            if (teaserFavoritePosition != RecyclerView.NO_POSITION) current.refreshItem(teaserFavoritePosition)
            return
        }
        val adapter = RecommendAdapter(DimensionUtil.screenWidth(), holder.recyclerView)
        adapter.category = section
        adapter.items = section.datas.orEmpty()
        adapter.updateFavorites(favoriteDramas)
        adapter.setOnItemClickListener(onPrerollItemClick)
        adapter.setOnItemClickListener { viewHolder, category, itemPosition, item ->
            onTeaserFavoriteClick?.invoke(viewHolder, category, itemPosition, item)
        }
        adapter.setOnFavoriteChangedListener { muted, category, itemPosition, item ->
            onTeaserMuteChange?.invoke(muted, category, itemPosition, item)
        }
        holder.recyclerView.adapter = adapter
        listenToScrolls(holder.recyclerView, section, onPrerollScroll)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun bindList(holder: RecommendHolders.ListHolder, section: FeedSection, viewType: Int) {
        holder.titleView.text = section.title
        val recyclerView = holder.recyclerView
        when (viewType) {
            TYPE_WATCH_HISTORY -> {
                val adapter = recyclerView.adapter as? RecordAdapter ?: RecordAdapter().also { recyclerView.adapter = it }
                adapter.category = section
                adapter.items = watchHistory
                adapter.setOnItemClickListener(onWatchRecordClick)
                adapter.setItemClickListener { category, record, itemPosition ->
                    onWatchRecordInfoClick?.invoke(category, record, itemPosition)
                }
                adapter.notifyDataSetChanged()
            }
            TYPE_FAST -> {
                val adapter = recyclerView.adapter as? FastAdapter ?: FastAdapter().also { recyclerView.adapter = it }
                adapter.category = section
                adapter.items = fastChannels[section.title ?: ""].orEmpty()
                adapter.setOnItemClickListener(onFastClick)
                adapter.notifyDataSetChanged()
                listenToScrolls(recyclerView, section, onAlbumScroll)
            }
            TYPE_UPCOMING -> {
                val current = recyclerView.adapter as? FavoriteAdapter
                // The same section again (a favourite changed): only the toggled card is redrawn.
                if (current != null && current.category === section) {
                    current.updateFavorites(favoriteDramas)
                    if (upcomingFavoritePosition != RecyclerView.NO_POSITION) current.refreshItem(upcomingFavoritePosition)
                    return
                }
                val adapter = FavoriteAdapter().also { recyclerView.adapter = it }
                adapter.category = section
                adapter.items = section.datas.orEmpty()
                adapter.updateFavorites(favoriteDramas)
                adapter.setOnItemClickListener(onUpcomingItemClick)
                adapter.setItemClickListener { viewHolder, category, itemPosition, item ->
                    onUpcomingFavoriteClick?.invoke(viewHolder, category, itemPosition, item)
                }
                listenToScrolls(recyclerView, section, onUpcomingScroll)
            }
            TYPE_TOP10 -> {
                val adapter = recyclerView.adapter as? RecommendRankAdapter ?: RecommendRankAdapter().also { recyclerView.adapter = it }
                adapter.category = section
                adapter.items = section.datas.orEmpty()
                adapter.setOnItemClickListener(onRecommendItemClick)
                adapter.notifyDataSetChanged()
                listenToScrolls(recyclerView, section, onTop10Scroll)
            }
            else -> {
                // Albums and outer links: posters, a click opens the series or the link.
                val adapter = recyclerView.adapter as? DramaInfoAdapter ?: DramaInfoAdapter().also { recyclerView.adapter = it }
                adapter.category = section
                adapter.items = section.datas.orEmpty()
                adapter.setOnItemClickListener(if (viewType == TYPE_OUTER) onLinkClick else onAlbumItemClick)
                adapter.notifyDataSetChanged()
                listenToScrolls(recyclerView, section, onAlbumScroll)
            }
        }
    }

    private fun listenToScrolls(recyclerView: RecyclerView, section: FeedSection, listener: PlacementScrollListener?) {
        recyclerView.clearOnScrollListeners()
        listener ?: return
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) =
                listener.onScrolled(dx, dy, section)

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) =
                listener.onScrollStateChanged(recyclerView, newState, section)
        })
    }

    private fun bindCompose(holder: RecommendHolders.ComposeHolder, section: FeedSection, viewType: Int) {
        val view = holder.composeView
        when (viewType) {
            TYPE_PREFERRED -> {
                val preferred = preferredDramas
                val keys = selectedChipKeys
                view.setContent {
                    if (preferred != null) {
                        val titles = keys.mapNotNull { key -> preferred.options.firstOrNull { it.key == key }?.title }
                        TypePreferredScreen(
                            title = preferred.title,
                            options = preferred.options,
                            data = preferred.dramas.orEmpty(),
                            // Dramas are null while a new selection loads.
                            expandList = preferred.dramas == null,
                            tagIds = keys,
                            onItemClick = { index, item -> onPreferredDramaClick?.invoke(section, item, titles, index) },
                            onOptionClick = { key -> onChipClick?.invoke(key) },
                            onRetry = { onPreferredRefreshClick?.invoke() },
                        )
                    }
                }
            }
            TYPE_FAVORITE -> view.setContent {
                TypeFavoriteScreen(
                    title = section.title.orEmpty(),
                    data = section.datas.orEmpty(),
                    onItemClick = { index, item -> onAlbumItemClick?.onItemClick(section, index, item, view) },
                    onMoreClick = { onFavoriteMoreClick?.invoke(section) },
                )
            }
            else -> {
                val current = schedule
                val selected = scheduleKey ?: current?.channelList?.firstOrNull().orEmpty()
                val infos = scheduleInfos(current, selected, view.context.getString(R.string.service_index_schedule_category))
                view.setContent {
                    ScheduleRow(
                        title = section.title ?: current?.title.orEmpty(),
                        channels = current?.channelList.orEmpty(),
                        selected = selected,
                        infos = infos,
                        onChannelClick = { channel ->
                            scheduleKey = channel
                            notifyViewTypeChanged(TYPE_SCHEDULE)
                        },
                        onInfoClick = { index, info -> onScheduleClick?.invoke(section, info, selected, index) },
                        onMoreClick = { onScheduleMoreClick?.invoke() },
                    )
                }
            }
        }
    }

    /**
     * The schedule items of [channel]: the favourites' when it is the favourites category,
     * otherwise those whose channel names contain it.
     */
    private fun scheduleInfos(schedule: Schedule?, channel: String, favoritesCategory: String): List<ScheduleInfo> {
        val infos = schedule?.info.orEmpty()
        if (channel == favoritesCategory) {
            val favoriteIds = favoriteDramas.map { it.dramaId }.toSet()
            return infos.filter { it.dramaId.toString() in favoriteIds }
        }
        return infos.filter { it.channelName?.contains(channel) == true }
    }

    companion object {
        const val TYPE_EMPTY = 0
        const val TYPE_BANNER = 1
        const val TYPE_PREFERRED = 2
        const val TYPE_WATCH_HISTORY = 3
        const val TYPE_FAST = 4
        const val TYPE_ALBUM = 5
        const val TYPE_OUTER = 6
        const val TYPE_PREROLL = 7
        const val TYPE_UPCOMING = 8
        const val TYPE_TOP10 = 9
        const val TYPE_SCHEDULE = 10
        const val TYPE_FAVORITE = 11
        const val TYPE_SUB_BANNER = 21
        const val TYPE_AD = 101

        /** The row of a section type; types the page does not show take an empty row. */
        fun viewTypeOf(type: String?): Int = when (type) {
            "quavoNiaHomepageBanner" -> TYPE_BANNER
            "preferredDramas" -> TYPE_PREFERRED
            "watchHistory" -> TYPE_WATCH_HISTORY
            "fast" -> TYPE_FAST
            "album", "recommend" -> TYPE_ALBUM
            "outer" -> TYPE_OUTER
            "preroll" -> TYPE_PREROLL
            "upcoming" -> TYPE_UPCOMING
            "top10" -> TYPE_TOP10
            "schedule" -> TYPE_SCHEDULE
            "favorite" -> TYPE_FAVORITE
            "subBanner" -> TYPE_SUB_BANNER
            "ad_sponsor" -> TYPE_AD
            else -> TYPE_EMPTY
        }

        /** The rows whose impressions are tracked: every row that shows content. */
        fun getTrackableTypes(): Set<Int> = setOf(
            TYPE_BANNER, TYPE_PREFERRED, TYPE_WATCH_HISTORY, TYPE_FAST, TYPE_ALBUM, TYPE_OUTER, TYPE_PREROLL,
            TYPE_UPCOMING, TYPE_TOP10, TYPE_SCHEDULE, TYPE_FAVORITE, TYPE_SUB_BANNER,
        )
    }
}

@Composable
private fun SectionTitle(title: String) {
    Text(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        text = title,
        color = ThemeColors.titleText,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * The schedule row: its title with a "view all" link, the channels to pick from and the picked
 * channel's dramas.
 */
@Composable
private fun ScheduleRow(
    title: String,
    channels: List<String>,
    selected: String,
    infos: List<ScheduleInfo>,
    onChannelClick: (String) -> Unit,
    onInfoClick: (Int, ScheduleInfo) -> Unit,
    onMoreClick: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            SectionTitle(title)
            Text(
                modifier = Modifier.clickable(onClick = onMoreClick).padding(horizontal = 16.dp, vertical = 8.dp),
                text = stringResource(R.string.feed_create_veiw_all_button),
                color = ThemeColors.titleText,
                fontSize = 14.sp,
            )
        }
        LazyRow(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items(channels) { channel ->
                FilterChip(
                    selected = channel == selected,
                    onClick = { onChannelClick(channel) },
                    label = { Text(channel, color = ThemeColors.chipText) },
                )
            }
        }
        LazyRow(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            itemsIndexed(infos) { index, info ->
                Column(modifier = Modifier.clickable { onInfoClick(index, info) }.padding(vertical = 8.dp)) {
                    Text(text = info.name.orEmpty(), color = ThemeColors.titleText, fontSize = 14.sp)
                    Text(
                        text = listOfNotNull(info.weekday, info.time).joinToString(" "),
                        color = ThemeColors.textHint,
                        fontSize = 12.sp,
                    )
                }
            }
        }
    }
}
