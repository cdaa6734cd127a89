/*
 * Shows one channel as an item of an outer RecyclerView: a vertical list of placement rows fed by
 * PlacementAdapter, and a horizontal genre bar in the toolbar panel fed by GenreAdapter. bind
 * loads the placements and wraps each caller callback so it also receives the channel. It also
 * fills the genre bar from the first "filter" placement and sets the grade mask. The vertical
 * list's scroll listener reports events outward and re-anchors the toolbar panel to the divider in
 * the footer ConstraintLayout, depending on where the first view-type-4 row sits. A
 * pending-distance counter and two animation flags, kept across onScrolled calls, decide when a
 * transition may start.
 */
package app.ui.channel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionListenerAdapter
import base.BaseListAdapter
import base.BaseViewHolder
import zenmelin.ChannelAdapter
import zenmelin.GenreAdapter
import zenmelin.PlacementAdapter
import com.welsavo.app.brivetec.entity.channel.Album
import com.welsavo.app.brivetec.entity.channel.Channel
import com.welsavo.app.brivetec.entity.channel.Genre
import com.welsavo.app.brivetec.entity.channel.Placement
import com.welsavo.app.brivetec.entity.quavonia.banner.QuavoNiaBanner
import app.ui.binding.DetailBinding
import app.ui.decoration.HorizontalListSpacingDecoration
import app.ui.decoration.VerticalListSpacingDecoration
import schedule.listener.ScheduleActionListener
import app.tracking2.AnalyticsEvents
import util.DimensionUtil
import kotlin.math.abs

class ChannelRowViewHolder(
    val binding: DetailBinding
) : BaseViewHolder(binding.root), ScheduleActionListener {
    /**
     * Adapter of the vertical list; the row callbacks from bind and the set...Listener methods are
     * all stored on it.
     */
    private val rowAdapter: PlacementAdapter = PlacementAdapter()
    /**
     * Feeds the horizontal genre bar in the toolbar panel; bind clears and refills it each time.
     */
    private val filterAdapter: GenreAdapter = GenreAdapter()
    /**
     * Optional hook called on every scroll-state change of the vertical list, before the idle
     * reset of the pending distance.
     */
    var scrollStateListener: ((RecyclerView, Int) -> Unit)? = null
    /**
     * Optional hook called after each scroll of the vertical list with dx, dy and the running
     * totalScrollY.
     */
    var scrollListener: ((RecyclerView, Int, Int, Int) -> Unit)? = null
    /**
     * Running sum of every dy since this holder was created; bind does not reset it.
     */
    private var totalScrollY = 0
    /**
     * dy from the previous onScrolled call, compared with the current dy to detect a change of
     * direction.
     */
    private var lastDy = 0
    /**
     * True while the transition that ties the panel's bottom to the divider's top is running;
     * blocks starting another such transition.
     */
    private var isEnterAnimating = false
    /**
     * True while the transition that ties the panel's top to the divider's bottom is running;
     * blocks starting another such transition.
     */
    private var isExitAnimating = false
    /**
     * Pixels scrolled toward the 30dp threshold; zeroed when the list goes idle, when a transition
     * starts, or on a direction reversal once the threshold is reached.
     */
    private var pendingScrollDelta = 0

    init {
        // 初始化 list
        binding.list.also {
            val lm = LinearLayoutManager(itemView.context)
            it.setLayoutManager(lm)
            // getDimension returns pixels; these resources set the gap between rows and the extra
            // space under the last row.
            it.addItemDecoration(
                VerticalListSpacingDecoration.Builder()
                    .setGapSpace(it.getResources().getDimension(2131165502))
                    .setLastBottomSpace(it.getResources().getDimension(2131165503))
                    .build()
            )
            it.adapter = rowAdapter
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    scrollStateListener?.invoke(recyclerView, newState)
                    /** 規範滑動清空 */
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Zeroing on idle stops distance from separate gestures from adding up
                        // toward the threshold.
                        pendingScrollDelta = 0
                    }
                }

                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                    totalScrollY += dy
                    scrollListener?.invoke(recyclerView, dx, dy, totalScrollY)
                    // 累計滑動距離，判斷是否達到收合條件(30)
                    pendingScrollDelta += dy
                    // Example: if dpToPx(30f) gives 90, dy values 40, 30 and 25 sum to 95, so the
                    // third call sets shouldAnimate; 40 followed by -45 sums to -5 and does not.
                    val shouldAnimate = abs(pendingScrollDelta) >= DimensionUtil.dpToPx(30.0f)

                    if (shouldAnimate) {
                        // reset 條件
                        val scrolledDown = (lastDy > 0 && dy < 0) // 原本往下 → 本次往上
                        val scrolledUp = (lastDy < 0 && dy > 0) // 原本往上 → 本次往下
                        if (scrolledDown || scrolledUp) {
                            pendingScrollDelta = 0
                        }
                    }
                    lastDy = dy
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        // Scans adapter positions for the first row of view type 4. Both branches
                        // below end in return, so only that first match is checked, and with no
                        // match the panel is left unchanged.
                        for (i in 0 until rowAdapter.itemCount) {
                            if (4 != rowAdapter.getItemViewType(i)) continue

                            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                            // abovePosition holds when the row is at or below the first visible
                            // position, and underPosition when it is at or past the last visible
                            // one; -1 means no visible position and makes both false. Example with
                            // first 2 and last 6: row 7 is under, row 1 enters the !abovePosition
                            // branch, and row 4 hits the final return with no change.
                            val abovePosition = i >= firstVisibleItem && -1 != firstVisibleItem
                            val underPosition = i >= lastVisibleItem && -1 != lastVisibleItem

                            // Applied at once with no transition: the panel turns invisible and
                            // its bottom is tied to the divider's top, the same anchoring as the
                            // dy > 0 branch below.
                            if (underPosition) {
                                // 在底下清空
                                binding.toolbarPanel.root.visibility = View.INVISIBLE
                                ConstraintSet().also {
                                    it.clone(binding.footer)
                                    // Clearing the opposite vertical edge first leaves the panel
                                    // held by a single vertical constraint to the divider; both
                                    // animated branches follow the same pattern.
                                    it.clear(binding.toolbarPanel.root.id, ConstraintSet.TOP)
                                    it.connect(
                                        binding.toolbarPanel.root.id,
                                        ConstraintSet.BOTTOM,
                                        binding.divider.id,
                                        ConstraintSet.TOP
                                    )
                                    it.applyTo(binding.footer)
                                }
                                return
                            }

                            // Reached when the row lies above the first visible position. The
                            // panel is made visible and is re-anchored only once shouldAnimate
                            // holds, with the sign of dy choosing the direction.
                            if (!abovePosition) {
                                val isFullyInvisible = (dy > 0 && shouldAnimate)
                                val isFullyVisible = (dy < 0 && shouldAnimate)
                                // 篩選列已滑出可見範圍上方
                                binding.toolbarPanel.root.visibility = View.VISIBLE
                                // When dy > 0 and the threshold is reached, the panel's bottom is
                                // tied to the divider's top through an AutoTransition, unless one
                                // is already running.
                                if (isFullyInvisible && !isEnterAnimating) {
                                    // 往下滑，顯示
                                    pendingScrollDelta = 0
                                    // The flag is set before the transition starts and cleared in
                                    // onTransitionEnd, so threshold crossings during the animation
                                    // are ignored. Because the counter was just zeroed, another
                                    // full 30dp is needed afterward.
                                    isEnterAnimating = true
                                    ConstraintSet().also {
                                        it.clone(binding.footer)
                                        it.clear(binding.toolbarPanel.root.id, ConstraintSet.TOP)
                                        it.connect(
                                            binding.toolbarPanel.root.id,
                                            ConstraintSet.BOTTOM,
                                            binding.divider.id,
                                            ConstraintSet.TOP
                                        )
                                        val transition = AutoTransition()
                                        transition.addListener(object : TransitionListenerAdapter() {
                                            override fun onTransitionEnd(transition: Transition) {
                                                super.onTransitionEnd(transition)
                                                isEnterAnimating = false
                                            }
                                        })
                                        // Children of the vertical list are left out of the
                                        // transition so its scrolling items are not animated by
                                        // it.
                                        transition.excludeChildren(binding.list, true)
                                        // beginDelayedTransition must come before applyTo so it
                                        // records the start layout and animates the change that
                                        // applyTo makes.
                                        TransitionManager.beginDelayedTransition(binding.footer, transition)
                                        it.applyTo(binding.footer)
                                    }
                                }
                                // When dy < 0 and the threshold is reached, the mirror case runs:
                                // the panel's top is tied to the divider's bottom, guarded by the
                                // exit flag.
                                if (isFullyVisible && !isExitAnimating) {
                                    //往上滑，收合
                                    pendingScrollDelta = 0
                                    isExitAnimating = true
                                    ConstraintSet().also {
                                        it.clone(binding.footer)
                                        it.clear(binding.toolbarPanel.root.id, ConstraintSet.BOTTOM)
                                        it.connect(
                                            binding.toolbarPanel.root.id,
                                            ConstraintSet.TOP,
                                            binding.divider.id,
                                            ConstraintSet.BOTTOM
                                        )
                                        val transition = AutoTransition()
                                        transition.addListener(object : TransitionListenerAdapter() {
                                            override fun onTransitionEnd(transition: Transition) {
                                                super.onTransitionEnd(transition)
                                                isExitAnimating = false
                                            }
                                        })
                                        transition.excludeChildren(binding.list, true)
                                        TransitionManager.beginDelayedTransition(binding.footer, transition)
                                        it.applyTo(binding.footer)
                                    }
                                }
                            }
                            return
                        }
                    }
                }
            })
        }

        // 初始化 genreList
        binding.toolbarPanel.recyclerList.also {
            // Horizontal, non-reversed layout for the genre bar; its gaps, edge spaces and top and
            // bottom spaces come from dimension resources.
            it.setLayoutManager(LinearLayoutManager(it.getContext(), RecyclerView.HORIZONTAL, false))
            it.addItemDecoration(
                HorizontalListSpacingDecoration.Builder()
                    .setGapSpace(it.resources.getDimension(2131165506))
                    .setFirstStartSpace(it.resources.getDimension(2131165507))
                    .setLastEndSpace(it.resources.getDimension(2131165507))
                    .setTopSpace(it.resources.getDimension(2131165508))
                    .setBottomSpace(it.resources.getDimension(2131165504))
                    .build()
            )
            it.adapter = filterAdapter
        }
    }

    /**
     * Only replaces the row items; callbacks, the genre bar and the grade mask are set by bind.
     */
    fun bindChannel(data: Channel) {
        rowAdapter.setItems(data.placements)
    }

    /**
     * Sets the genre-click callback used inside the rows; clicks in the header genre bar go
     * through the filterAdapter listener that bind sets.
     */
    fun setFilterItemClickListener(filterItemClickListener: ((Int, Genre, Placement) -> Unit)?) {
        rowAdapter.onGenreClickListener = filterItemClickListener
    }

    fun setGeneralRowScrollListener(generalRowScrollListener: PlacementAdapter.ScrollListener?) {
        rowAdapter.scrollListener = generalRowScrollListener
    }

    /**
     * Hands the analytics object to the row adapter; bind does not call this, so callers must set
     * it separately.
     */
    fun setAmplitudeTracker(amplitudeTracker: AnalyticsEvents) {
        rowAdapter.bindAmplitudeTracker(amplitudeTracker)
    }

    /**
     * Called through ScheduleActionListener; jumps the vertical list to its first row without a
     * smooth scroll.
     */
    override fun onAction() {
        binding.list.scrollToPosition(0)
    }

    /**
     * Items are loaded first, then callbacks. Each wrapper captures this channel, so it reports
     * the channel from the latest bind, and a null caller callback still installs a wrapper that
     * does nothing. isShowGradeMask is invoked only when channel.isGradeR() is true, because &&
     * stops early.
     */
    fun bind(
        channel: Channel,
        isShowGradeMask: () -> Boolean,
        albumItemClickListener: ((Int, Album, Placement, Channel) -> Unit)?,
        bannerItemClickListener: ((Int, QuavoNiaBanner, Placement, Channel) -> Unit)?,
        bannerItemChangeListener: ((Int, QuavoNiaBanner, Placement, Channel) -> Unit)?,
        filterItemClickListener: ((Int, Genre, Placement, Channel) -> Unit)?,
        generalRowScrollListener: ChannelAdapter.ChannelScrollListener?,
        gradeMaskClickListener: (() -> Unit)?
    ) {
        bindChannel(channel)
        setAlbumItemClickListener { index, album, placement ->
            albumItemClickListener?.invoke(
                index,
                album,
                placement,
                channel
            )
        }
        setBannerItemClickListener { index, banner, placement ->
            bannerItemClickListener?.invoke(
                index,
                banner,
                placement,
                channel
            )
        }
        setBannerItemChangeListener { index, banner, placement ->
            bannerItemChangeListener?.invoke(
                index,
                banner,
                placement,
                channel
            )
        }
        setFilterItemClickListener { index, genre, placement ->
            filterItemClickListener?.invoke(
                index,
                genre,
                placement,
                channel
            )
        }
        // Adapts the row adapter's ScrollListener to ChannelAdapter.ChannelScrollListener by
        // adding the bound channel to each call.
        setGeneralRowScrollListener(object : PlacementAdapter.ScrollListener {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int,
                placement: Placement
            ) {
                generalRowScrollListener?.onScrollStateChanged(
                    recyclerView,
                    newState,
                    placement,
                    channel
                )
            }

            override fun onScrolled(
                dx: Int,
                dy: Int,
                placement: Placement
            ) {
                generalRowScrollListener?.onScrolled(dx, dy, placement, channel)
            }
        })
        // Only the first "filter" placement fills the header genre bar; a channel without one
        // leaves it empty.
        filterAdapter.clear()
        for (placement in channel.placements) {
            if ("filter" == placement.type) {
                filterAdapter.setItems(placement.getDataAs<List<Genre>>())
                filterAdapter.setItemClickListener(object : BaseListAdapter.ItemClickListener<Genre> {
                    override fun onItemClick(
                        position: Int,
                        view: View,
                        data: Genre,
                        name: String?
                    ) {
                        // placement is the filter placement found by the loop, captured here so
                        // header clicks report it along with the channel.
                        filterItemClickListener?.invoke(position, data, placement, channel)
                    }
                })
                break
            }
        }

        // 是否有分級遮罩
        binding.container.visibility =
            if ((channel.isGradeR() && isShowGradeMask.invoke())) View.VISIBLE else View.GONE
        // Replaced on each bind. A tap hides the mask on this holder and then notifies the caller;
        // the next bind works out visibility again.
        binding.actionButton.setOnClickListener { v ->
            binding.container.visibility = View.GONE
            gradeMaskClickListener?.invoke()
        }
    }

    /**
     * Forwards only to the row adapter's pauseExposure; no items are removed in this method.
     */
    fun clearRows() {
        rowAdapter.pauseExposure()
    }

    fun setAlbumItemClickListener(albumItemClickListener: ((Int, Album, Placement) -> Unit)?) {
        rowAdapter.onAlbumClickListener = albumItemClickListener
    }

    /**
     * The "change" listener is kept in the row adapter's onBannerLongClickListener, which the
     * banner carousel calls when the banner it shows changes (no long click is wired).
     */
    fun setBannerItemChangeListener(bannerItemChangeListener: ((Int, QuavoNiaBanner, Placement) -> Unit)?) {
        rowAdapter.onBannerLongClickListener = bannerItemChangeListener
    }

    fun setBannerItemClickListener(bannerItemClickListener: ((Int, QuavoNiaBanner, Placement) -> Unit)?) {
        rowAdapter.onBannerClickListener = bannerItemClickListener
    }

    /**
     * Exposes the vertical placement list to code outside the holder.
     */
    val channelList: RecyclerView
        get() = binding.list

    companion object {
        /**
         * Inflates with attachToRoot false, because RecyclerView adds the holder's view to its
         * parent itself.
         */
        fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return ChannelRowViewHolder(DetailBinding.inflate(inflater, parent, false))
        }
    }
}
