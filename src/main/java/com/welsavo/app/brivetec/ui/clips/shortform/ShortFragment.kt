/*
 * Hosts a vertical ViewPager2 feed of short clips and turns pager callbacks, RecyclerView touch
 * events and app-bar pull callbacks into ScrollState values for viewModel.handleScrollState. The
 * view model answers through LiveData, and the observers below turn each value into adapter calls,
 * dialogs, a snackbar, audio changes or share intents. onViewCreated must run setupPlayer first,
 * because the later setup steps and the first fetch use its adapter and pool.
 * viewModel.currentItemPosition is the shared state most handlers use to find the active page.
 * onStop destroys the player pool and detaches playback, and onDestroyView releases the preload
 * manager.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.ui.clips.shortform

import app.brivetec.player.ActivityTracker
import app.brivetec.player.PipController
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Rect
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.clips.ClipsData
import app.clips.ScrollState
import app.clips.SeekState
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseFragment
import com.welsavo.app.brivetec.ui.clips.ClipsFragment
import com.welsavo.app.brivetec.widget.behavior.clips.ClipsAppBarBehavior
import app.ui.binding.CollapsingHeaderBinding
import player.delegates.MediaDelegateList
import app.widget.AppDialogs
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import playable.DramaPlayableCreator
import playback.exo.PreloadManager
import app.player3.DefaultPlayerPool
import app.player3.PlayerPool
import app.preload.MediaPreloader
import app.preload.ViewPagerMediaHelper
import app.snackbar.CustomSnackbar
import app.support.popExtra

/**
 * 短劇 Feed 的容器 Fragment。
 *
 * 負責管理 UI 與 Pager 事件的對接，播放器核心邏輯由 ShortClipAdapter 處理，
 * 業務邏輯由 ShortViewModel 處理。
 */
class ShortFragment : LineBaseFragment() {

    /** 畫面綁定 */
    private var binding: CollapsingHeaderBinding? = null

    /** RecyclerView Adapter (Delegate List)，用於生成每一頁的內容 */
    private var adapter: ShortClipAdapter? = null

    /** 業務大腦，處理 API 請求與播放狀態切換 */
    private val viewModel: ShortViewModel by viewModel {
        // The view model receives a DramaPlayableCreator built from three dependencies resolved
        // from the fragment's Koin scope, plus viewModelParameter(). The delegate resolves all of
        // this on first access to viewModel.
        parametersOf(
            DramaPlayableCreator(getKoinScope().get(), getKoinScope().get(), getKoinScope().get()),
            viewModelParameter(),
        )
    }

    /** 播放器池 */
    private var playerManager: PlayerPool? = null

    /** 預載管理器，隨畫面建立，畫面銷毀時釋放 */
    private var preloadManager: PreloadManager? = null

    /** 綁定 ViewPager2 的播放輔助，隨畫面可見性啟動與停止 */
    private val playbackHelper: ViewPagerMediaHelper = ViewPagerMediaHelper()

    /**
     * Reports raw gesture signals to the view model, which decides what they mean and replies
     * through scrollEvents, handled by scrollObserver.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupViewPager() {
        // 確認 ViewPager2 監聽器
        binding?.pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Only idle and dragging are forwarded, so SCROLL_STATE_SETTLING is ignored and
                // the time bar stays hidden from the drag until the pager is idle again.
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> viewModel.handleScrollState(ScrollState.ScrollIdle)
                    ViewPager2.SCROLL_STATE_DRAGGING -> viewModel.handleScrollState(ScrollState.ScrollDragging)
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                viewModel.handleScrollState(ScrollState.Positioned(position))
            }
        })

        // 確認上拉加載更多 (Pull-up to Load More)
        val rv = binding?.pager?.getChildAt(0) as RecyclerView
        // A move while the list cannot scroll further down means the user is dragging past the
        // last page. This fires on every such move event, so one gesture can send PullUpLoadMore
        // many times. Returning false leaves the event unconsumed, so ViewPager2 still scrolls.
        rv.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_MOVE && !rv.canScrollVertically(1)) {
                viewModel.handleScrollState(ScrollState.PullUpLoadMore)
            }
            false
        }

        // 確認下拉重新整理 (Pull-down to Refresh)
        val appBarBehavior = (binding?.appBar?.layoutParams as CoordinatorLayout.LayoutParams).behavior
        // Pull-down refresh works only when the app bar uses ClipsAppBarBehavior; with any other
        // behavior no pull callbacks are registered.
        if (appBarBehavior is ClipsAppBarBehavior) {
            appBarBehavior.setScrollListener(object : ClipsAppBarBehavior.ScrollListener {
                override fun onPartialScroll() {
                    viewModel.handleScrollState(ScrollState.PullDownPartiallyExpanded)
                }

                override fun onFullyExpanded() {
                    viewModel.handleScrollState(ScrollState.PullDownFullyExpanded)
                }
            })
        }

        // 錯誤畫面重試：隱藏錯誤區塊並重新載入
        binding?.header?.titleText?.visibility = View.GONE
        // Retry hides the error header, resets autoplay through onVideoEnded and fetches again as
        // a refresh.
        binding?.header?.detailText?.setOnClickListener {
            binding?.header?.root?.visibility = View.GONE
            onVideoEnded()
            viewModel.fetchClips(true)
        }
    }

    /**
     * 專注於初始化 ViewModel 訂閱關係
     */
    private fun observeViewModel() {
        // Every observer is bound to viewLifecycleOwner, so it stops with the view and is added
        // again when a new view is created.
        viewModel.clipsDataList.observe(viewLifecycleOwner, clipsObserver)
        viewModel.favoriteRefreshEvent.observe(viewLifecycleOwner, favoriteRefreshObserver)
        viewModel.favoriteRemindEvent.observe(viewLifecycleOwner, favoriteRemindObserver)
        viewModel.favoriteStateEvent.observe(viewLifecycleOwner, favoriteStateObserver)
        viewModel.shareEvent.observe(viewLifecycleOwner, shareObserver)
        viewModel.volumeEvent.observe(viewLifecycleOwner, volumeObserver)
        viewModel.snackBarEvent.observe(viewLifecycleOwner, snackBarObserver)
        viewModel.errorEvent.observe(viewLifecycleOwner, errorObserver)
        viewModel.loadMoreEvent.observe(viewLifecycleOwner, loadMoreObserver)
        viewModel.scrollEvents.observe(viewLifecycleOwner, scrollObserver)
    }

    /**
     * Returns false so the key still reaches the system and changes the volume. The 300 ms delay
     * gives the system time to apply that change before the stream volume is read and sent as
     * SeekState.Seeked. Other key codes do nothing.
     */
    fun onVolumeKeyDown(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            Handler(Looper.getMainLooper()).postDelayed({
                viewModel.handleVolumeState(SeekState.Seeked(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)))
            }, 300)
        }

        return false
    }

    /**
     * Reports the current item's progress as a closing-player trace, then clears screenVisible so
     * onResume skips refreshOnVisible, then pauses the current item.
     */
    fun onHidden() {
        // 隱藏時結束當前播放器的追蹤
        adapter?.reportProgress(viewModel.currentItemPosition) { type, key, value ->
            viewModel.traceClosePlayer(type, key, value)
        }

        viewModel.screenVisible = false
        setPlaying(false)
    }

    /**
     * Sets screenVisible before refreshing, so a later onResume also refreshes.
     */
    fun onShown() {
        viewModel.screenVisible = true
        refreshOnVisible()
    }

    companion object {}

    /**
     * 設定播放器環境，包含播放器池、預載管理器與 RecyclerView 配置。
     */
    private fun setupPlayer() {
        // Keeps one page on each side of the current one laid out, so neighbours are bound before
        // they scroll into view.
        binding?.pager?.offscreenPageLimit = 1
        val cacheManager = PreloadManager(
            context = requireActivity().applicationContext,
        )
        preloadManager = cacheManager
        // The pool holds at most three players, the same count as the current page plus the one
        // offscreen page kept on each side. Its only factory is the player made by the same
        // PreloadManager that the preloader uses.
        playerManager = DefaultPlayerPool(
            maxPoolSize = 3,
            playerFactories = listOf(cacheManager.createPlayer(true)),
        ).apply {
            setDebugLogging(true)
        }
        // playerManager is non-null here because it is assigned just above. The lambda lets the
        // adapter read viewModel.volumeEnable each time it needs it.
        adapter = ShortClipAdapter(playerManager!!, MediaDelegateList()) { viewModel.volumeEnable }
        adapter?.registerPreloader(1, MediaPreloader(preloadSetting = cacheManager))
        adapter?.setOnClick { event, data ->
            when (event) {
                ShortClipAdapter.ClipAction.SHARE -> {
                    // The orientation comes from the current pager position, not from the clicked item.
                    viewModel.onShareClick(data, adapter?.playbackInfoAt(viewModel.currentItemPosition))
                }

                ShortClipAdapter.ClipAction.FAVORITE -> {
                    // Like share, the playback info comes from the current pager position rather
                    // than from the clicked item.
                    viewModel.onFavoriteClick(data, adapter?.playbackInfoAt(viewModel.currentItemPosition))
                }

                ShortClipAdapter.ClipAction.VOLUME -> viewModel.onVolumeClick()
                ShortClipAdapter.ClipAction.WATCH_ALL -> viewModel.onWatchAllClick(data)
            }
        }
        adapter?.setOnTrigger { position, data -> viewModel.traceEffect(position, data) }
        adapter?.setOnProgress { type, key, value ->
            viewModel.traceClosePlayer(
                type,
                key,
                value
            )
        }
        adapter?.setOnShortEvent { type, key, value ->
            viewModel.tracePlaybackEvent(
                type,
                key,
                value
            )
        }
        binding?.pager?.adapter = adapter
        // The pager gets its adapter before the playback helper takes the pager.
        playbackHelper.setViewPager(binding?.pager)
    }

    /**
     * 同步初始音量狀態，並將螢幕底部 500px 設為系統手勢排除區域。
     */
    private fun setupGestureExclusion() {
        val pip = activity?.getKoinScope()?.get<PipController>()
        // Initial volume is sent as Buffered only when a PipController is found in the activity's
        // scope and PiP is disabled.
        if (pip != null && !pip.isPipEnabled) {
            viewModel.handleVolumeState(SeekState.Buffered(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)))
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val displayMetrics = Resources.getSystem().displayMetrics
            val screenWidth = displayMetrics.widthPixels
            val screenHeight = displayMetrics.heightPixels
            val exclusionRects = ArrayList<Rect>()
            // Uses the whole display size, not the view size. For example, a 1080x2400 display
            // excludes Rect(0, 1900, 1080, 2400), and the rectangles are set on the activity's
            // content view.
            exclusionRects.add(Rect(0, screenHeight - 500, screenWidth, screenHeight))
            (binding?.root?.context as Activity).findViewById<View>(android.R.id.content)
                .systemGestureExclusionRects = exclusionRects
        }
    }

    /**
     * 從 Arguments 解析並抓取初始短劇清單。
     */
    fun fetchClipsFromArguments() {
        // Resets autoplay before the refresh fetch. Each of the three extras is read with
        // popExtra, and null is passed when arguments is null. The pager then jumps to page 0
        // without animation.
        onVideoEnded()
        viewModel.fetchClips(
            true,
            arguments?.let {
                it.popExtra<String>("extra_drama_id")
            },
            arguments?.let {
                it.popExtra<String>("extra_class_name")
            },
            arguments?.let {
                it.popExtra<String>("extra_class_specific_id")
            },
        )
        binding?.pager?.setCurrentItem(0, false)
    }

    /**
     * 處理 Fragment 可見時的資料刷新。
     */
    private fun refreshOnVisible() {
        viewModel.refreshFavorite()
        // Sends the current stream volume as Ended and reattaches the playback helper that onStop
        // detached.
        viewModel.handleVolumeState(SeekState.Ended(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)))
        playbackHelper.attachAll()
    }

    // =====================================================================================
    //  ViewModel Observers (建構 UI 更新邏輯)
    // =====================================================================================

    private val clipsObserver =
        Observer<ClipsData> { data ->
            data.delegateList?.let {
                // When delegateList is null, nothing changes. A refresh result goes to updateItems
                // and turns autoplay off, and any other result is passed to setItems.
                if (data.isFromRefresh) {
                    adapter?.updateItems(it)
                    adapter?.setAutoPlay(false)
                } else {
                    adapter?.setItems(it)
                }
            }
        }

    private val favoriteRefreshObserver = Observer<Unit> {
        adapter?.refreshPlaybackInfo()
    }

    private val favoriteRemindObserver = Observer<Unit> {
        // Pauses the current clip while the login dialog is open; dismissing the dialog records
        // the cancel and resumes playback.
        setPlaying(false)
        AppDialogs.showCommonDialog(
            context = requireActivity(),
            title = getString(R.string.common_tvod_needloginfav),
            message = getString(R.string.common_tvod_needloginfav_sub),
            cancelText = getString(R.string.common_cancel),
            confirmText = getString(R.string.common_confirm),
            onConfirmClick = { _ ->
                viewModel.traceFavoriteLoginConfirmEvent()
                viewModel.showLandingPortal()
                false
            },
            onDismiss = {
                viewModel.traceFavoriteLoginCancelEvent()
                setPlaying(true)
            },
        ).apply {
            // Creating the dialog makes its buttons, so the background is set before it is shown.
            create()
            getButton(AlertDialog.BUTTON_POSITIVE)?.setBackgroundResource(R.drawable.bt_def_red)
        }.show()
    }

    /**
     * Applies the favorite state to whichever item is current when the value arrives.
     */
    private val favoriteStateObserver = Observer<Boolean> { data ->
        adapter?.setFavorite(
            data,
            viewModel.currentItemPosition,
        )
    }

    /**
     * Shares the URL as plain text through the system chooser.
     */
    private val shareObserver = Observer<String> { url ->
        val sendIntent: Intent = Intent(Intent.ACTION_SEND).apply {
            setType("text/plain")
            putExtra(Intent.EXTRA_TEXT, url)
        }
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_content_entry)))
    }

    /**
     * Lazy, so requireActivity is first called on use: in setupGestureExclusion, refreshOnVisible
     * or a volume key press, all after attach.
     */
    private val audioManager: AudioManager by lazy {
        requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * true unmutes and false mutes the music stream, with flags 0, and the adapter's volume button
     * follows the same value.
     */
    private val volumeObserver = Observer<Boolean> { data ->
        val adjusting = if (data) {
            AudioManager.ADJUST_UNMUTE
        } else {
            AudioManager.ADJUST_MUTE
        }
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, adjusting, 0)
        adapter?.setVolumeButtonEnabled(data)
    }

    /**
     * Shown after a favorite is removed; its action opens the favorites list through the view
     * model.
     */
    private val snackBarObserver = Observer<Unit> {
        CustomSnackbar.Builder.create(
            rootView = requireView(),
            text = getString(R.string.clips_cancel_favorite),
            slideHeightPx = 80f,
            actionText = getString(R.string.clips_gotolist),
            actionListener = View.OnClickListener {
                viewModel.showFavorite()
            },
        ).show()
    }

    private val loadMoreObserver = Observer<Boolean> {
        binding?.loadingAnimation?.visibility = if (it) View.VISIBLE else View.GONE
    }

    /**
     * Stops autoplay, shows the error header and formats the received Int into the error_pull_data
     * string.
     */
    private val errorObserver = Observer<Int> {
        adapter?.setAutoPlay(false)
        binding?.header?.root?.visibility = View.VISIBLE
        binding?.header?.valueText?.text = getString(R.string.error_pull_data, it)
    }

    /**
     * Positioned order matters. The progress report must read currentItemPosition before it is
     * overwritten, so moving from page 2 to 3 closes item 2, then stores 3, records the impression
     * and player creation, and starts playback at 3.
     */
    private val scrollObserver = Observer<ScrollState> { event ->
        when (event) {
            is ScrollState.ScrollIdle -> adapter?.setTimeBarVisible(true)
            is ScrollState.ScrollDragging -> adapter?.setTimeBarVisible(false)
            is ScrollState.Positioned -> {
                // 切換前先關閉舊劇集
                adapter?.reportProgress(viewModel.currentItemPosition) { type, key, value ->
                    viewModel.traceClosePlayer(type, key, value)
                }
                viewModel.currentItemPosition = event.position
                viewModel.traceClipImpression(event.position)
                viewModel.traceCreatePlayer(event.position)
                // 通知 Adapter 選中新與準備預請求
                adapter?.updateActiveHolder(event.position)
                adapter?.startPlayback(event.position)
            }

            is ScrollState.PullDownPartiallyExpanded -> binding?.appBar?.setExpanded(false)
            is ScrollState.PullDownFullyExpanded -> {
                binding?.appBar?.setExpanded(false)
                onVideoEnded()
                (parentFragment as? ClipsFragment)?.tracePageView()
                adapter?.updateActiveHolder(viewModel.currentItemPosition)
                viewModel.fetchClips(true)
            }

            is ScrollState.PullUpLoadMore -> viewModel.fetchClips(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = CollapsingHeaderBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        // Clears any pending stop trigger, so a trigger left from an earlier stop cannot label the
        // next onStop.
        viewModel.clearPendingStopTrigger()
        if (viewModel.screenVisible) {
            refreshOnVisible()
        }
    }

    /**
     * While the fragment is started, undelivered RxJava errors are swallowed by an empty handler;
     * onStop resets it with null.
     */
    override fun onStart() {
        super.onStart()
        // 前景期間忽略未處理的錯誤，onStop 時解除
        RxJavaPlugins.setErrorHandler { }
    }

    /**
     * Progress is reported first, while players still exist. The stop reason is set only around
     * destroying the pool and detaching the helper, then cleared to null.
     */
    override fun onStop() {
        // 進入背景停止核心追蹤
        adapter?.reportProgress(viewModel.currentItemPosition) { type, key, value ->
            viewModel.traceClosePlayer(type, key, value)
        }

        RxJavaPlugins.setErrorHandler(null)
        adapter?.setStopReason(resolveStopTrigger())
        playerManager?.destroy()
        playbackHelper.detachAll()
        adapter?.setStopReason(null)
        super.onStop()
    }

    override fun onDestroyView() {
        // Each view makes its own preload manager in setupPlayer, so its thread ends with the view.
        preloadManager?.release()
        preloadManager = null
        super.onDestroyView()
    }

    /**
     * setupPlayer must come first, because setupViewPager, the observers and the first fetch all
     * use the adapter it creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPlayer()
        setupViewPager()
        observeViewModel()
        setupGestureExclusion()
        fetchClipsFromArguments()
    }

    // =====================================================================================
    //  工具與私有方法
    // =====================================================================================

    private fun setPlaying(isPlay: Boolean) {
        if (isPlay) {
            adapter?.startPlayback(viewModel.currentItemPosition)
        } else {
            adapter?.pauseAt(viewModel.currentItemPosition)
        }
    }

    /**
     * Sends a "video ended" action for the current item and turns autoplay back on. It runs before
     * each refresh fetch.
     */
    private fun onVideoEnded() {
        adapter?.sendActionTrigger(viewModel.currentItemPosition, "video ended")
        adapter?.setAutoPlay(true)
    }

    /**
     * Returns "leave" when ActivityTracker reports this activity as the only one. Otherwise it
     * returns the view model's pending trigger, which consumePendingStopTrigger takes, or "pause"
     * when there is none.
     */
    private fun resolveStopTrigger(): String {
        val activity = requireActivity()
        return when {
            ActivityTracker.isOnlyActivity(activity) -> "leave"

            else -> viewModel.consumePendingStopTrigger() ?: "pause"
        }
    }
}
