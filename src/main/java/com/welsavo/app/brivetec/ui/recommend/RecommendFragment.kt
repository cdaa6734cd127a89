/*
 * Runs the home recommendation feed screen: it shows the feed sections supplied by
 * RecommendViewModel in one vertical RecyclerView through RecommendAdapter2, sends taps to the
 * view model and navigator, and posts analytics events through MobileEventReceiver and
 * HomeAnalyticsTracker. Data flows one way: each view-model LiveData is observed in
 * observeViewModel, and its handler updates the adapter, the two decoration flag holders and the
 * smallest adapter notification that covers the change. Scrolling drives the tracking: an idle
 * outer list re-checks banner impressions and the watch-record event, and nested horizontal lists
 * report their visible items through a debounced subject. A native ad is loaded for non-VIP users
 * and shown as an adapter ad view. Saved fetch timestamps decide whether a recreated view
 * refetches the page or reuses the cached sections.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.ui.recommend

import recommend.RecommendAdapter2
import ad.state.AdListenerAdapter
import ad.state.AdFactory
import ad.state.AdRequest
import ad.state.AdState
import app.tracking2.AnalyticsEvents
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cast.CastPlayableLoader
import app.cast.CastConnector
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.TabEvent
import com.welsavo.app.brivetec.arch.LineBaseFragment
import com.welsavo.app.brivetec.entity.drama.PreferredDramas
import com.welsavo.app.brivetec.entity.fast.Fast
import com.welsavo.app.brivetec.entity.fast.FastLiveProgram
import com.welsavo.app.brivetec.entity.fast.FastVodProgram
import com.welsavo.app.brivetec.entity.schedule.Schedule
import com.welsavo.app.brivetec.entity.quavonia.banner.QuavoNiaBanner
import com.welsavo.app.brivetec.entity.user.User
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.app.brivetec.ui.ad.interstitial.InterstitialAdFragment
import components.FullscreenProgressIndicator
import databinding.FragmentRecommendBinding
import ui.decor.ListItemPaddingDecoration
import app.widget.AppDialogs
import app.drama4.DramaRepository
import app.drama4.toDramaEntityFromDramaInfo
import app.error.ErrorHandlerChain
import app.event2.ContentExposureEvent
import app.event2.ContentGroupImpression
import app.event2.ContentTapEvent
import app.event2.TeaserUnmuteTapEvent
import app.event2.UpcomingFavoriteTapEvent
import app.event2.ContentThumbEvent
import app.event2.PagePlayback
import app.event2.PlacementClickEvent
import app.event2.PlacementListEvent
import app.event2.PlacementScheduleEvent
import app.event2.PlacementSwipe
import app.event2.SearchResultGroupItem
import app.event2.SearchResultItem
import drama.FeedItem
import drama.FeedSection
import app.index.SubBanner
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import app.decoration.DecorationOptions
import app.drama.label.ItemClickListener
import app.logging.Logger
import app.brivetec.player.CastConnectionChecker
import app.brivetec.player.MemberManager
import app.ad.nativead.NativeAdLoaderV2
import app.navigation.Navigator
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.platform.ResourceProvider
import app.drama3.EpisodeCopy
import app.drama3.DramaInfoCopy
import app.home.analytics.HomeAnalyticsTracker
import app.support.isExpired
import app.support.isNotNullOrEmpty
import app.sync.WatchRecordRepository
import java.util.concurrent.TimeUnit
import app.event2.PlacementEvent
import app.event2.ContentListPlacement
import app.support.CollectionUtils
import com.welsavo.widget.recyclerview.RCExtensionContainer
import holder.RecommendHolders

/**
 * The fragment is its own global layout listener, so every layout pass of its root view re-runs
 * the banner impression check.
 */
@SuppressLint("CheckResult")
class RecommendFragment : LineBaseFragment(), OnGlobalLayoutListener {

    /**
     * Log tag passed to Logger calls in the cast and watch-record paths.
     */
    val TAG = RecommendFragment::class.java.simpleName

    private lateinit var binding: FragmentRecommendBinding

    /**
     * Holds the single pending idle subscription; scheduleScrollIdle disposes it before making a
     * new one, so only the most recently scheduled callback can fire.
     */
    private var scrollIdleDisposable: Disposable? = null

    /**
     * Built on first show; if activity is null at that moment the lazy value stays null, and every
     * later show or dismiss becomes a no-op through the safe calls.
     */
    private val loadingDialog by lazy {
        activity?.let { AppDialogs.createLoadingDialog(it, false) }
    }
    /**
     * Compose state read inside setContent in initLoadingIndicator; the loading observer writes
     * it, and each write recomposes the progress indicator on or off.
     */
    private val isLoading = mutableStateOf(false)

    private val eventTracker: AnalyticsEvents by inject()
    private val dramaRepository: DramaRepository by inject()
    private val watchRecordRepository: WatchRecordRepository by inject()
    private val castConnectionChecker: CastConnectionChecker by inject()
    /**
     * The current context is passed to Koin as a parameter; because inject is lazy, it is read
     * when castGuard is first used, not when the fragment is built.
     */
    private val castGuard: CastConnector by inject { parametersOf(context) }
    private val resourceProvider: ResourceProvider by inject()
    private val memberManager: MemberManager by inject()
    /**
     * The view model is built with the context and the navigator and error listeners that this
     * fragment inherits, so the view model can navigate and report errors itself.
     */
    val viewModel: RecommendViewModel by viewModel {
        parametersOf(context, navigator, errorParser, alertErrorListener, logErrorListener)
    }

    /**
     * Last non-empty section list given to updateRecommends; the handlers search it for a
     * section's index to target notifyItemChanged, and it is re-submitted when the view is
     * recreated within the expiry window.
     */
    private var recommends: List<FeedSection> = ArrayList()

    val adapter = RecommendAdapter2()
    /**
     * Mirrors the adShow, recordShow and fastShow flags of paddingDecoration; every handler that
     * changes one sets both, so the two stay in step.
     */
    private val decorationOptions = DecorationOptions()
    private var paddingDecoration = ListItemPaddingDecoration()
    /**
     * Gate for the one-time watch-record impression: it is cleared right after the event is posted
     * and is set again only through setWatchRecordEnabled.
     */
    private var shouldPostWatchRecord = true

    /**
     * Only the chain subscribed by the latest scheduleScrollIdle call receives the Unit values
     * pushed by emitScrollIdle.
     */
    private val scrollIdleSubject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Built at construction around the shared adapter; it is attached to the list in
     * initRecyclerView and detached in onDestroyView, so it follows the view's lifetime, not the
     * fragment's.
     */
    internal val homeTracker = HomeAnalyticsTracker(adapter, eventTracker, resourceProvider)

    /**
     * Created on first access; createNativeAdLoader calls requireActivity, so that first access
     * must happen while the fragment is attached.
     */
    private val nativeAdLoader by lazy { createNativeAdLoader() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Timestamps come back only when the fragment is recreated, so the expiry check in
        // onViewCreated measures the age of the data fetched before recreation.
        if (savedInstanceState != null) {
            viewModel.timestampMillisRemoteRecommend =
                savedInstanceState.getLong("timestamp_millis_recommend")
            viewModel.timestampMillisRemoteWatch =
                savedInstanceState.getLong("timestamp_millis_watch")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // The binding is replaced on every view creation; handlers that read binding run only
        // after this point.
        binding = FragmentRecommendBinding.inflate(inflater, container, false)
        // Registers the fragment for layout callbacks; the matching removal is in onDestroyView.
        binding.root.viewTreeObserver?.addOnGlobalLayoutListener(this)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ads are released only when the fragment itself is destroyed; between view recreations
        // the adapter field, and the ad view it holds, stay in place.
        releaseAd()
    }

    override fun onDestroyView() {
        // The listener is removed before super.onDestroyView, while view is still non-null, so the
        // same observer it was added to is reached.
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        // Detaches the tracker from the list that is about to be destroyed; initRecyclerView
        // attaches it again to the next view.
        homeTracker.detach()
        super.onDestroyView()
    }

    override fun onGlobalLayout() {
        // Layout passes happen after binds and insertions too, so impressions are re-evaluated
        // even when no scroll event fires.
        updateQuavoNiaImpression()
    }

    override fun onPause() {
        super.onPause()
        // The resumed flag is cleared before the impression update, so the view model already
        // reflects the pause when updateQuavoNiaImpression consults isOnScreen.
        viewModel.setFragmentResumed(false)
        updateQuavoNiaImpression()
    }

    override fun onResume() {
        super.onResume()
        // Re-registered on each resume together with the tab-event subscription below.
        viewModel.registerUserObservable()
        // A new subscription is made on each resume; bindToLifecycle from the base class ties its
        // lifetime to the fragment lifecycle.
        App.tabEvents().compose(bindToLifecycle())
            .subscribe({ onTabEvent(it) }, { it.printStackTrace() })
        // Tab selection is inferred from isShown only when the view is attached to a window; a
        // detached view leaves the previous selection state untouched.
        view?.takeIf(View::isAttachedToWindow)?.let {
            viewModel.setHomeTabSelected(it.isShown)
        }
        // Set before the impression update for the same reason as in onPause, this time marking
        // the fragment as resumed.
        viewModel.setFragmentResumed(true)
        updateQuavoNiaImpression()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same keys that onCreate reads back, so a recreated fragment restores
        // them.
        outState.putLong("timestamp_millis_recommend", viewModel.timestampMillisRemoteRecommend)
        outState.putLong("timestamp_millis_watch", viewModel.timestampMillisRemoteWatch)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup order matters: the list and adapter listeners must exist before observeViewModel
        // starts delivering data to them.
        initLoadingIndicator()
        initRecyclerView()
        initAdapterListeners()

        observeViewModel()

        // isExpired receives 600 (60 × 10). When the remote timestamp is older than that, the page
        // is fetched again and the cached sections are skipped, since fresh ones arrive through
        // the recommends observer.
        if (viewModel.timestampMillisRemoteRecommend.isExpired(60L * 10)) {
            viewModel.fetchHomePage()
            return
        }
        // On a fresh fragment recommends is still empty, so this call returns at once without
        // touching the adapter.
        updateRecommends(recommends)
    }

    private fun createNativeAdLoader(): NativeAdLoaderV2 {
        // Creates empty ad parameters bound to the activity and the native ad unit path; the
        // loader fills the ad in later.
        val params = AdFactory.newEmptyAd(
            requireActivity(),
            "/AD_NETWORK_CODE/App_Native/Android_NativeAD_IndexList"
        )
        return NativeAdLoaderV2(
            params,
            object : AdListenerAdapter<AdRequest.RecommendListRequest, AdState.RecyclerViewState>() {
                override fun onLoadSuccess(params: AdRequest.RecommendListRequest, response: AdState.RecyclerViewState) {
                    super.onLoadSuccess(params, response)
                    // A successful load without a view is ignored; otherwise the view is inserted
                    // into the list through onNativeAdLoaded.
                    response.view?.let { onNativeAdLoaded(it) }
                }
            },
            NativeAdPlacement()
        )
    }

    private fun releaseAd() {
        // Undoes onNativeAdLoaded in reverse: the loader is destroyed, the ad row is removed, and
        // both decoration flags are cleared so no space is kept for the ad.
        nativeAdLoader.destroy()
        adapter.removeAdView()
        paddingDecoration.adShow = false
        decorationOptions.adShow = false
    }

    private fun initAdapterListeners() {
        // Banner clicks pass the adapter position and the banner straight to the view model, which
        // decides the navigation.
        adapter.setOnBannerClickListener { position, banner ->
            viewModel.bannerItemClick(position, banner)
        }
        adapter.setOnBannerImpressionListener { _, banner ->
            if (viewModel.isOnScreen()) {
                viewModel.traceQuavoNiaBannerImpression(banner)
            }
        }
        adapter.setOnSubBannerClickListener {
            // The view model handles the click before the tracker records it.
            viewModel.subBannerClick()
            homeTracker.trackQuavoNiaBanner()
        }
        adapter.setOnSubBannerCloseListener {
            viewModel.subBannerClose()
        }
        // Chip toggles go to the view model; the new selection returns through selectedChipKeys
        // and onChipKeysChanged.
        adapter.setOnChipClickListener { key ->
            viewModel.toggleChipSelection(key)
        }
        adapter.setOnPreferredDramaClickListener { apiHome, apiHomeSecond, selectedPreferredTitles, position ->
            viewModel.showDramaInfo(apiHomeSecond.dramaId.toString(), apiHomeSecond.dramaName.toString())
            homeTracker.trackPreferredTitlesSelect(apiHome, apiHomeSecond, selectedPreferredTitles, position)
        }
        adapter.setOnPreferredRefreshClickListener {
            // Passes true to fetchNewPreferred; the refreshed list returns through the
            // preferredDramas observer.
            viewModel.fetchNewPreferred(true)
        }
        adapter.setOnScheduleClickListener { apiHome, scheduleInfo, selectSchedule, position ->
            viewModel.scheduleClick(scheduleInfo)
            homeTracker.trackScheduleSelect(apiHome, scheduleInfo, selectSchedule, position)
        }
        adapter.setOnScheduleMoreClickListener {
            viewModel.scheduleMoreClick()
        }
        adapter.setOnFavoriteMoreClickListener { apiHome ->
            viewModel.favoriteMoreClick()
            homeTracker.trackCategoryView(apiHome)
        }
        // FAST channel taps do nothing when data is null; otherwise castGuard.whenConnected is
        // given an alert-dialog builder and the normal tap handling, and decides which one runs.
        adapter.setOnFastClickListener(object : ItemClickListener<FeedSection, Fast> {
            override fun onItemClick(category: FeedSection?, position: Int, data: Fast?, view: View?) {
                data ?: return
                castGuard.whenConnected({
                    // The icon and texts are Android resource ids read through getString; the
                    // dialog is built and shown at once.
                    AppDialogs.showAlertDialog(
                        requireActivity(),
                        2131231660,
                        title = getString(2131952428),
                        message = getString(2131952427),
                        confirmText = getString(2131951809),
                    ).show()
                }) {
                    // The program id comes from whichever program type is cached: a live program
                    // gives its numeric id as text, a VOD program gives its drama id, and anything
                    // else gives an empty string.
                    val programId = (data.currentProgramCache as? FastLiveProgram)?.id?.toString()
                        ?: (data.currentProgramCache as? FastVodProgram)?.dramaId
                        ?: ""
                    val posterUrl = data.currentProgramCache?.landscapePosterUrl
                    val fastId = data.id.toString()
                    // The schedule type is upper-cased so the event carries one casing whatever
                    // the server sends.
                    val scheduleType = data.scheduleType.uppercase()
                    // The position is passed twice to PlacementScheduleEvent; category fields are
                    // null when the click has no section.
                    MobileEventReceiver.getInstance().post(
                        PlacementScheduleEvent(
                            category?.totalCount,
                            category?.title,
                            category?.type,
                            position,
                            position,
                            programId,
                            fastId,
                            posterUrl,
                            category?.pageIndex,
                            scheduleType,
                        )
                    )
                    // The analytics event and the tracker call both happen before fastClick starts
                    // playback or navigation.
                    homeTracker.trackFastProgramClick(category, position, data)
                    viewModel.fastClick(data.id)
                }
            }
        })
        adapter.setOnRecommendItemClickListener(object : ItemClickListener<FeedSection, FeedItem> {
            override fun onItemClick(category: FeedSection?, position: Int, data: FeedItem?, view: View?) {
                // A missing item or a null drama id ends the click without tracking or navigation.
                data ?: return
                val dramaId = data.dramaId
                if (dramaId != null) {
                    val type = category?.type
                    // The three tracking fields come from the view model's per-section map; a
                    // section with no entry sends empty strings.
                    MobileEventReceiver.getInstance().post(
                        SearchResultGroupItem(
                            category?.nextCursor,
                            category?.totalCount,
                            data.title,
                            type,
                            category?.pageIndex,
                            dramaId,
                            data.dramaName,
                            position,
                            data.localOrder,
                            data.verticalPosterUrl,
                            viewModel.recommendV2TrackingMap[category]?.resultType ?: "",
                            viewModel.recommendV2TrackingMap[category]?.logicType ?: "",
                            viewModel.recommendV2TrackingMap[category]?.groupType ?: "",
                        )
                    )
                    // Tracking runs before showDramaInfo, so the event is recorded even if
                    // navigation leaves the screen.
                    homeTracker.trackHomeSecondView(category, data, position)
                    viewModel.showDramaInfo(dramaId, data.dramaName.toString())
                }
            }
        })
        adapter.setOnWatchRecordClickListener(object : ItemClickListener<FeedSection, DramaInfoCopy> {
            override fun onItemClick(category: FeedSection?, position: Int, data: DramaInfoCopy?, view: View?) {
                data ?: return
                // The host activity is captured once, so the cast callback below can resolve Koin
                // dependencies from its scope even though the callback runs later.
                val hostActivity = activity ?: return
                // Exposure event: the position is sent twice, a missing title becomes an empty
                // string and a missing total count becomes -1.
                MobileEventReceiver.getInstance().post(
                    ContentExposureEvent(
                        category?.type,
                        data.dramaId,
                        data.poster,
                        position,
                        position,
                        category?.title ?: "",
                        category?.totalCount ?: -1,
                    )
                )
                // The play count is divided by 1000 with integer division, so for example 95500 is
                // sent as 95.
                MobileEventReceiver.getInstance().post(
                    PagePlayback("home", data.dramaId, data.updatedCount.toString(), data.playCount / 1000)
                )
                val dramaId = data.dramaId
                val episode = data.updatedCount
                // The fallback title is a resource string formatted with the episode number; it is
                // used only when the record has no summary.
                val defaultTitle = resourceProvider.getString(2131952184, episode)
                val episodeTitle = data.summary ?: defaultTitle
                // checkConnection gets two callbacks: the one taking a session and drama info
                // sends the episode to the cast device, and the other calls albumClick to open the
                // episode in the app.
                castConnectionChecker.checkConnection(
                    castGuard,
                    memberManager,
                    dramaRepository,
                    dramaId,
                    { activatedSession, dramaInfo ->
                        CastPlayableLoader.load(
                            activatedSession,
                            memberManager.user.getId(),
                            dramaId,
                            dramaInfo.toDramaEntityFromDramaInfo(),
                            episode,
                            episodeTitle,
                            dramaRepository,
                            hostActivity.getKoinScope().get(),
                            hostActivity.getKoinScope().get(),
                            watchRecordRepository,
                            hostActivity.getKoinScope().get(),
                            hostActivity.getKoinScope().get(),
                        )
                            .doOnSubscribe { loadingDialog?.show() }
                            .observeOn(AndroidSchedulers.mainThread())
                            .doFinally { loadingDialog?.dismiss() }
                            .subscribe({
                                loadingDialog?.dismiss()
                            }, { e ->
                                Logger.error(TAG, "Video throw to cast occur exception.", e)
                                // Errors are logged first and then parsed and passed through the
                                // alert and log listeners, so the user sees an alert and the error
                                // is logged as well.
                                ErrorHandlerChain(alertErrorListener, logErrorListener)
                                    .handle(errorParser.toErrorInfo(e))
                            })
                    },
                    { viewModel.albumClick(dramaId, episode) }
                )
            }
        })
        // Info taps on a watch record are tracked and then open the drama page, passing the
        // record's poster as showDramaInfo's second argument.
        adapter.setOnWatchRecordInfoClickListener { category, data, position ->
            homeTracker.trackBannerClick(category, data, position)
            viewModel.showDramaInfo(data.dramaId, data.poster.toString())
        }
        adapter.setOnTeaserFavoriteClickListener { viewHolder, category, position, data ->
            if (memberManager.isLoggedOut) {
                navigator.showLogin()
                return@setOnTeaserFavoriteClickListener
            }
            // The adapter records which teaser position changed before the favorite state is
            // toggled.
            adapter.setTeaserFavoritePosition(position)
            val dramaId = data.dramaId
            if (dramaId != null) {
                // The local favorite state decides the direction: not a favorite yet means save,
                // show and play the animation; already a favorite means delete and hide it.
                val isFavorite = viewModel.checkLocalFavorite(dramaId)
                // added is the state after the toggle, and it is handed to the tracker below.
                val added = !isFavorite
                if (!isFavorite) {
                    viewModel.saveFavorite(dramaId, data)
                    viewHolder.setFavoriteAnimationVisible(true)
                    viewHolder.setFavoriteState(true)
                    viewHolder.playFavoriteAnimation()
                } else {
                    viewModel.deleteFavorite(dramaId, data.dramaName)
                    viewHolder.setFavoriteAnimationVisible(false)
                    viewHolder.setFavoriteState(false)
                }
                // The action string follows the same branch, so one tap maps to exactly one add or
                // remove event.
                val action = if (!isFavorite) {
                    "INDEX_ALBUM_ITEM_COVER_ADD_FAVORITE"
                } else {
                    "INDEX_ALBUM_ITEM_COVER_REMOVE_FAVORITE"
                }
                // A missing section type is sent as "preroll"; the position and the item's local
                // order are sent separately.
                MobileEventReceiver.getInstance().post(
                    ContentTapEvent(
                        category?.title,
                        category?.totalCount,
                        data.dramaId,
                        action,
                        category?.type ?: "preroll",
                        position,
                        data.localOrder,
                        "",
                        viewModel.recommendV2TrackingMap[category]?.logicType ?: "",
                    )
                )
                // The tracker gets the post-toggle state, e.g. a drama that was not a favorite is
                // reported with added = true.
                homeTracker.trackFavoriteChange(added, category, data, position)
            }
        }
        // Only unmuting is reported; a change to muted posts nothing.
        adapter.setOnTeaserMuteChangeListener { muted, category, position, data ->
            if (!muted) {
                MobileEventReceiver.getInstance().post(
                    TeaserUnmuteTapEvent(
                        category?.title,
                        category?.totalCount,
                        data.dramaId,
                        "TEASER_UNMUTE",
                        category?.type ?: "preroll",
                        position,
                        data.localOrder,
                        "",
                        viewModel.recommendV2TrackingMap[category]?.logicType ?: "",
                    )
                )
            }
        }
        adapter.setOnLinkClickListener(object : ItemClickListener<FeedSection, FeedItem> {
            override fun onItemClick(category: FeedSection?, position: Int, data: FeedItem?, view: View?) {
                data ?: return
                // The blank check rejects a null link, which the !! below depends on.
                if (!data.link.isNullOrBlank()) {
                    // The click is tracked before the link opens, and a missing item title is sent
                    // as an empty string.
                    MobileEventReceiver.getInstance().post(
                        PlacementClickEvent(
                            category?.title,
                            category?.totalCount,
                            category?.type,
                            data.title ?: "",
                        )
                    )
                    navigator.openLink(data.link!!)
                }
            }
        })
        // Upcoming taps follow the recommend-item path but post a thumbnail event carrying the
        // vertical poster.
        adapter.setOnUpcomingItemClickListener(object : ItemClickListener<FeedSection, FeedItem> {
            override fun onItemClick(category: FeedSection?, position: Int, data: FeedItem?, view: View?) {
                data ?: return
                val dramaId = data.dramaId
                if (dramaId != null) {
                    MobileEventReceiver.getInstance().post(
                        ContentThumbEvent(
                            data.title,
                            category?.totalCount,
                            dramaId,
                            position,
                            data.localOrder,
                            category?.type,
                            category?.nextCursor,
                            viewModel.recommendV2TrackingMap[category]?.resultType ?: "",
                            data.verticalPosterUrl,
                            category?.pageIndex,
                        )
                    )
                    homeTracker.trackHomeSecondView(category, data, position)
                    viewModel.showDramaInfo(dramaId, data.dramaName.toString())
                }
            }
        })
        // Mirrors the teaser favorite handler but updates the upcoming holder through
        // setFavoriteAdded and posts an upcoming favorite event.
        adapter.setOnUpcomingFavoriteClickListener { viewHolder, category, position, data ->
            if (memberManager.isLoggedOut) {
                navigator.showLogin()
                return@setOnUpcomingFavoriteClickListener
            }
            adapter.setUpcomingFavoritePosition(position)
            val dramaId = data.dramaId
            if (dramaId != null) {
                val isFavorite = viewModel.checkLocalFavorite(dramaId)
                val added = !isFavorite
                if (!isFavorite) {
                    viewModel.saveFavorite(dramaId, data)
                    viewHolder.setFavoriteAnimationVisible(true)
                    viewHolder.setFavoriteAdded(true)
                    viewHolder.playFavoriteAnimation()
                } else {
                    viewModel.deleteFavorite(dramaId, data.dramaName)
                    viewHolder.setFavoriteAnimationVisible(false)
                    viewHolder.setFavoriteAdded(false)
                }
                val action = if (!isFavorite) {
                    "INDEX_ALBUM_ITEM_COVER_ADD_FAVORITE"
                } else {
                    "INDEX_ALBUM_ITEM_COVER_REMOVE_FAVORITE"
                }
                MobileEventReceiver.getInstance().post(
                    UpcomingFavoriteTapEvent(
                        category?.title,
                        category?.totalCount,
                        dramaId,
                        action,
                        category?.type ?: "preroll",
                        position,
                        data.localOrder,
                        "",
                        viewModel.recommendV2TrackingMap[category]?.logicType ?: "",
                    )
                )
                homeTracker.trackFavoriteChange(added, category, data, position)
            }
        }
        // Each horizontal listener has its own isDragging flag, so a swipe in one nested list
        // cannot mark another one as dragged.
        adapter.setOnUpcomingScrollListener(object : RecommendAdapter2.PlacementScrollListener {
            private var isDragging = false

            override fun onScrolled(dx: Int, dy: Int, placement: FeedSection) {
                // Only the first scroll step after a drag begins is reported, so a swipe produces
                // one event however many onScrolled calls follow.
                if (isDragging) {
                    isDragging = false
                    val placementId = placement.totalCount
                    // The section's totalCount serves as the placement id; a null count or a step
                    // with dx of 0 posts nothing, and the direction flag is true when dx is
                    // negative.
                    if (placementId != null && dx != 0) {
                        MobileEventReceiver.getInstance().post(
                            PlacementSwipe(
                                placementId,
                                placement.title ?: "",
                                placement.type ?: "upcoming",
                                dx < 0,
                                "",
                                "",
                            )
                        )
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int, placement: FeedSection) {
                // Non-idle states only arm the drag flag; impression reporting waits for the list
                // to settle.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        isDragging = true
                    }
                    return
                }
                // With 1 second, the callback runs about 2 seconds after the last emitScrollIdle:
                // the debounce waits 1 s of quiet and the delay adds 1 s more.
                scheduleScrollIdle(1L) {
                    val manager = recyclerView.layoutManager as? LinearLayoutManager
                    val visibleItems = if (manager != null) {
                        // Keeps the items whose index lies in the visible range; with no visible
                        // child both ends are RecyclerView.NO_POSITION (-1), so the range matches
                        // no index and the list is empty.
                        placement.datas?.filterIndexed { index, _ ->
                            index in manager.findFirstVisibleItemPosition()..manager.findLastVisibleItemPosition()
                        }
                    } else {
                        null
                    }
                    // Missing ids and urls become empty strings, so the two lists stay
                    // index-aligned with the visible items.
                    val dramaIds = visibleItems?.map { it.dramaId ?: "" }?.toList()
                    val thumbnailUrls = visibleItems?.map { it.verticalPosterUrl ?: "" }?.toList()
                    MobileEventReceiver.getInstance().post(
                        ContentGroupImpression(
                            placement.nextCursor,
                            placement.totalCount,
                            placement.title,
                            "upcoming",
                            placement.pageIndex,
                            dramaIds ?: emptyList(),
                            thumbnailUrls ?: emptyList(),
                            viewModel.recommendV2TrackingMap[placement]?.resultType ?: "",
                            viewModel.recommendV2TrackingMap[placement]?.logicType ?: "",
                            viewModel.recommendV2TrackingMap[placement]?.groupType ?: "",
                        )
                    )
                }
                // Emitting after scheduling matters: a PublishSubject delivers only to current
                // subscribers, so the reversed order would leave the new chain with nothing to
                // debounce.
                emitScrollIdle()
            }
        })
        adapter.setOnPrerollItemClickListener(object : ItemClickListener<FeedSection, FeedItem> {
            override fun onItemClick(category: FeedSection?, position: Int, data: FeedItem?, view: View?) {
                data ?: return
                val dramaId = data.dramaId
                if (dramaId != null) {
                    MobileEventReceiver.getInstance().post(
                        SearchResultGroupItem(
                            category?.nextCursor,
                            category?.totalCount,
                            category?.title,
                            category?.type ?: "preroll",
                            category?.pageIndex,
                            dramaId,
                            data.dramaName,
                            position,
                            data.localOrder,
                            data.parts?.firstOrNull()?.thumbUrl ?: "",
                            viewModel.recommendV2TrackingMap[category]?.resultType ?: "",
                            viewModel.recommendV2TrackingMap[category]?.logicType ?: "",
                            viewModel.recommendV2TrackingMap[category]?.groupType ?: "",
                        )
                    )
                    homeTracker.trackHomeSecondView(category, data, position)
                    viewModel.showDramaInfo(dramaId, data.dramaName.toString())
                }
            }
        })
        // Same drag and idle logic as the upcoming listener, but the impression uses the first
        // part's thumbnail and the "preroll" type.
        adapter.setOnPrerollScrollListener(object : RecommendAdapter2.PlacementScrollListener {
            private var isDragging = false

            override fun onScrolled(dx: Int, dy: Int, placement: FeedSection) {
                if (isDragging) {
                    isDragging = false
                    val placementId = placement.totalCount
                    if (placementId != null && dx != 0) {
                        MobileEventReceiver.getInstance().post(
                            PlacementSwipe(
                                placementId,
                                placement.title ?: "",
                                placement.type ?: "album",
                                dx < 0,
                                "",
                                "",
                            )
                        )
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int, placement: FeedSection) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        isDragging = true
                    }
                    return
                }
                scheduleScrollIdle(1L) {
                    val manager = recyclerView.layoutManager as? LinearLayoutManager
                    val visibleItems = if (manager != null) {
                        placement.datas?.filterIndexed { index, _ ->
                            index in manager.findFirstVisibleItemPosition()..manager.findLastVisibleItemPosition()
                        }
                    } else {
                        null
                    }
                    val dramaIds = visibleItems?.map { it.dramaId ?: "" }?.toList()
                    // Preroll items are shown by their first part's thumbnail; an item with no
                    // parts contributes an empty string.
                    val previewUrls = visibleItems?.map { it.parts?.firstOrNull()?.thumbUrl ?: "" }?.toList()
                    MobileEventReceiver.getInstance().post(
                        ContentGroupImpression(
                            placement.nextCursor,
                            placement.totalCount,
                            placement.title,
                            "preroll",
                            placement.pageIndex,
                            dramaIds ?: emptyList(),
                            previewUrls ?: emptyList(),
                            viewModel.recommendV2TrackingMap[placement]?.resultType ?: "",
                            viewModel.recommendV2TrackingMap[placement]?.logicType ?: "",
                            viewModel.recommendV2TrackingMap[placement]?.groupType ?: "",
                        )
                    )
                }
                emitScrollIdle()
            }
        })
        adapter.setOnAlbumItemClickListener(object : ItemClickListener<FeedSection, FeedItem> {
            override fun onItemClick(category: FeedSection?, position: Int, data: FeedItem?, view: View?) {
                data ?: return
                val dramaId = data.dramaId
                if (dramaId != null) {
                    // A pageIndex of -1 marks the section as the "recommend" type in the event;
                    // otherwise the section's own type is sent.
                    val type = if (category?.pageIndex == -1) "recommend" else category?.type
                    MobileEventReceiver.getInstance().post(
                        SearchResultItem(
                            category?.nextCursor,
                            category?.totalCount,
                            data.title,
                            type,
                            category?.pageIndex,
                            dramaId,
                            data.dramaName,
                            position,
                            data.localOrder,
                            data.verticalPosterUrl,
                            viewModel.recommendV2TrackingMap[category]?.resultType ?: "",
                            "index_specific",
                        )
                    )
                    homeTracker.trackHomeSecondView(category, data, position)
                    viewModel.showDramaInfo(dramaId, data.dramaName.toString())
                }
            }
        })
        // Album rows carry several section types, so the idle callback splits into a FAST-channel
        // branch and a content branch.
        adapter.setOnAlbumScrollListener(object : RecommendAdapter2.PlacementScrollListener {
            private var isDragging = false

            override fun onScrolled(dx: Int, dy: Int, placement: FeedSection) {
                if (isDragging) {
                    isDragging = false
                    val placementId = placement.totalCount
                    if (placementId != null && dx != 0) {
                        MobileEventReceiver.getInstance().post(
                            PlacementSwipe(
                                placementId,
                                placement.title ?: "",
                                placement.type ?: "album",
                                dx < 0,
                                "index_specific",
                                "",
                            )
                        )
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int, placement: FeedSection) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        isDragging = true
                    }
                    return
                }
                scheduleScrollIdle(1L) {
                    val manager = recyclerView.layoutManager as? LinearLayoutManager
                    // Missing layout managers give -1 for both ends, and the range -1..-1 then
                    // selects nothing from the fast channel list.
                    val firstVisible = manager?.findFirstVisibleItemPosition() ?: -1
                    val lastVisible = manager?.findLastVisibleItemPosition() ?: -1
                    val visibleItems = if (manager != null) {
                        placement.datas?.filterIndexed { index, _ ->
                            index in manager.findFirstVisibleItemPosition()..manager.findLastVisibleItemPosition()
                        }
                    } else {
                        null
                    }
                    // FAST sections take their items from the adapter's channel map keyed by the
                    // section title, not from placement.datas, and each channel is described the
                    // same way as in the FAST click handler.
                    if (placement.type == "fast") {
                        val visibleFasts = adapter.fastChannels[placement.title]?.filterIndexed { index, _ ->
                            index in firstVisible..lastVisible
                        }
                        val programIds = visibleFasts?.map { fast ->
                            when (val program = fast.currentProgramCache) {
                                is FastLiveProgram -> program.id.toString()
                                is FastVodProgram -> program.dramaId
                                else -> ""
                            }
                        }
                        val posterUrls = visibleFasts?.map { it.currentProgramCache?.landscapePosterUrl ?: "" }
                        val fastIds = visibleFasts?.map { it.id.toString() }
                        val scheduleTypes = visibleFasts?.map { it.scheduleType.uppercase() }
                        MobileEventReceiver.getInstance().post(
                            PlacementListEvent(
                                placement.totalCount,
                                placement.title,
                                "fast",
                                programIds ?: emptyList(),
                                posterUrls ?: emptyList(),
                                fastIds ?: emptyList(),
                                placement.pageIndex,
                                scheduleTypes ?: emptyList(),
                            )
                        )
                    } else {
                        val dramaIds = visibleItems?.map { it.dramaId ?: "" }?.toList()
                        val thumbnailUrls = visibleItems?.map { it.verticalPosterUrl ?: "" }?.toList()
                        // Any section type other than "recommend" is reported as "album".
                        val type = if (placement.type != "recommend") "album" else "recommend"
                        MobileEventReceiver.getInstance().post(
                            ContentGroupImpression(
                                placement.nextCursor,
                                placement.totalCount,
                                placement.title,
                                type,
                                placement.pageIndex,
                                dramaIds ?: emptyList(),
                                thumbnailUrls ?: emptyList(),
                                viewModel.recommendV2TrackingMap[placement]?.resultType ?: "",
                                viewModel.recommendV2TrackingMap[placement]?.logicType ?: "",
                                viewModel.recommendV2TrackingMap[placement]?.groupType ?: "",
                            )
                        )
                    }
                }
                emitScrollIdle()
            }
        })
        adapter.setOnTop10ScrollListener(object : RecommendAdapter2.Top10ScrollListener {
            private var isDragging = false

            override fun onScrolled(dx: Int, dy: Int, placement: FeedSection) {
                if (isDragging) {
                    isDragging = false
                    if (dx != 0) {
                        // Top 10 swipes are reported through the view model instead of a
                        // PlacementSwipe built here; the flag is true when dx is negative.
                        viewModel.traceTop10ScrollEvent(placement, dx < 0)
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int, placement: FeedSection) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        isDragging = true
                    }
                    return
                }
                scheduleScrollIdle(1L) {
                    val manager = recyclerView.layoutManager as? LinearLayoutManager
                    val visibleItems = if (manager != null) {
                        placement.datas?.filterIndexed { index, _ ->
                            index in manager.findFirstVisibleItemPosition()..manager.findLastVisibleItemPosition()
                        }
                    } else {
                        null
                    }
                    // Top 10 items carry their drama id and image in their data object. A missing
                    // data object contributes an empty string, so the id and url lists keep the same
                    // length as the visible items.
                    val dramaIds = visibleItems?.map { it.data?.id ?: "" }?.toList()
                    val imageUrls = visibleItems?.map { it.data?.posterUrl ?: "" }?.toList()
                    // A pageIndex of -1 reports the row as "recommend"; any other value reports
                    // "top10".
                    val type = if (placement.pageIndex != -1) "top10" else "recommend"
                    MobileEventReceiver.getInstance().post(
                        ContentGroupImpression(
                            placement.nextCursor,
                            placement.totalCount,
                            placement.title,
                            type,
                            placement.pageIndex,
                            dramaIds ?: emptyList(),
                            imageUrls ?: emptyList(),
                            viewModel.recommendV2TrackingMap[placement]?.resultType ?: "",
                            viewModel.recommendV2TrackingMap[placement]?.logicType ?: "",
                            viewModel.recommendV2TrackingMap[placement]?.groupType ?: "",
                        )
                    )
                }
                emitScrollIdle()
            }
        })
    }

    private fun updateQuavoNiaImpression() {
        // Skips the work when the fragment is not attached, because the body reads
        // parentFragmentManager and the list's layout manager.
        if (isAdded && !isDetached) {
            val firstVisible =
                (binding.recommendList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            val lastVisible =
                (binding.recommendList.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            // A visible interstitial ad fragment in the same manager hides the feed, so banner
            // rows are not treated as seen while it shows.
            val isInterstitialVisible = parentFragmentManager.fragments
                .filterIsInstance<InterstitialAdFragment>()
                .any { it.isVisible }
            val isVisibleToUser = viewModel.isOnScreen() && !isInterstitialVisible
            // Scans every adapter row, not only the visible ones, so rows that scrolled off get
            // their loaded flag cleared.
            for (position in 0 until adapter.itemCount) {
                // 21 is the smart channel view type
                if (adapter.getItemViewType(position) == 21) {
                    val placement = adapter.getPlacement(position)
                    // The placement's totalCount is overwritten with its current adapter position
                    // on every pass.
                    placement.totalCount = position
                    val onScreen = isVisibleToUser && position in firstVisible..lastVisible
                    // An impression is traced only on a transition from unseen to seen. With rows
                    // 2..5 visible and a banner row at 3, the first pass traces and sets loaded;
                    // later passes stay silent until the row leaves and comes back.
                    if (onScreen && !placement.loaded) {
                        viewModel.traceQuavoNiaImpression()
                    }
                    // loaded mirrors visibility, which re-arms the impression once the row goes
                    // off screen or the screen is hidden.
                    placement.loaded = onScreen
                }
            }
        }
    }

    private fun scheduleScrollIdle(timeInSeconds: Long, callback: () -> Unit) {
        // Disposing the previous chain cancels its pending callback, so overlapping scrolls in
        // different rows end in just one callback, the latest one.
        scrollIdleDisposable?.dispose()
        // The callback is moved to the main thread because debounce and delay run on a background
        // scheduler, and the callback reads views and layout managers.
        scrollIdleDisposable = scrollIdleSubject
            .debounce(timeInSeconds, TimeUnit.SECONDS)
            .delay(timeInSeconds, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { callback() }
    }

    private fun emitScrollIdle() {
        // Pushes one value into the subject; the chain from the latest scheduleScrollIdle call
        // restarts its debounce timer.
        scrollIdleSubject.onNext(Unit)
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        binding.recommendList.run {
            this.layoutManager = layoutManager
            // The same paddingDecoration instance is kept, so later flag changes take effect on
            // the next layout without adding the decoration again.
            addItemDecoration(paddingDecoration)
            adapter = this@RecommendFragment.adapter
            // With no item animator, notifyItemChanged and notifyDataSetChanged rebind rows in
            // place without change animations.
            itemAnimator = null
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // The outer list re-checks banner impressions and the watch-record event only
                    // when it comes to rest, not on every scroll step.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        updateQuavoNiaImpression()
                        postWatchRecordEvent()
                    }
                }
            })
        }
        // The tracker is attached after the adapter is set, so it observes the list with its data
        // source in place.
        homeTracker.attach(binding.recommendList)
    }

    private fun initLoadingIndicator() {
        // The composition is disposed when the view tree's lifecycle is destroyed, matching the
        // view's lifetime, not the fragment's.
        binding.composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        binding.composeView.setContent {
            // Reading isLoading.value inside the composable makes the indicator recompose whenever
            // the loading observer changes it.
            if (isLoading.value) {
                FullscreenProgressIndicator()
            }
        }
    }

    private fun loadAd() {
        // Runs on the main dispatcher in the fragment's lifecycle scope; the lazy loader is
        // created on first call here.
        lifecycleScope.launch(Dispatchers.Main) {
            nativeAdLoader.load()
        }
    }

    private fun onNativeAdLoaded(adView: View) {
        // Inserting the ad row goes together with setting both adShow flags, so padding accounts
        // for the extra row.
        adapter.setAdView(adView)
        paddingDecoration.adShow = true
        decorationOptions.adShow = true
    }

    private fun onFavoriteDramasChanged(favoriteDramas: List<EpisodeCopy>) {
        adapter.updateFavoriteDramas(favoriteDramas)
        // Favorite changes refresh rows of three view types only when a feed exists; with no
        // sections there is nothing to rebind.
        if (recommends.isNotNullOrEmpty()) {
            adapter.notifyViewTypeChanged(8)
            adapter.notifyViewTypeChanged(7)
            adapter.notifyViewTypeChanged(10)
        }
    }

    private fun onFastsChanged(fasts: Map<String, List<Fast>>) {
        adapter.updateFastChannels(fasts)
        // An empty channel map turns off the FAST spacing in both decoration holders.
        paddingDecoration.fastShow = fasts.isNotEmpty()
        decorationOptions.fastShow = fasts.isNotEmpty()
    }

    private fun onPreferredDramasChanged(preferredDramas: PreferredDramas) {
        adapter.updatePreferredDramas(preferredDramas)
        notifyPreferredDramasChanged()
    }

    private fun notifyPreferredDramasChanged() {
        // The section's index in recommends is used as the adapter position for notifyItemChanged;
        // -1 means the feed has no preferred-dramas section and nothing is notified.
        val index = recommends.indexOfFirst {
            it.type == "preferredDramas"
        }
        if (recommends.isNotEmpty() && index >= 0) {
            adapter.notifyItemChanged(index)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Synchronized
    private fun updateRecommends(recommends: List<FeedSection>) {
        // An empty list is ignored, so a failed or empty fetch leaves the current feed and
        // decorations in place.
        if (recommends.isEmpty()) return
        val recommendList = binding.recommendList
        this.recommends = recommends
        adapter.submitRecommends(recommends)

        // Decoration flags are recomputed from the current watch records and the adapter's ad
        // state each time, which also corrects them after an ad was added or removed.
        paddingDecoration.recordShow = viewModel.watchRecords.value.isNotNullOrEmpty()
        paddingDecoration.adShow = adapter.hasAdView()
        decorationOptions.recordShow = viewModel.watchRecords.value.isNotNullOrEmpty()
        decorationOptions.adShow = adapter.hasAdView()
        // A full rebind follows, because submitRecommends may change row count and types anywhere
        // in the list.
        adapter.notifyDataSetChanged()
        homeTracker.refresh()
    }

    private fun onScheduleChanged(schedule: Schedule) {
        adapter.updateSchedule(schedule)
        // Only the schedule row is rebound when its data changes; with no schedule section no row
        // is notified.
        val index = recommends.indexOfFirst {
            it.type == "schedule"
        }
        if (recommends.isNotEmpty() && index >= 0) {
            adapter.notifyItemChanged(index)
        }
    }

    private fun onChipKeysChanged(keys: List<String>) {
        adapter.updateSelectedChipKeys(keys)
        // Chip selection affects the preferred-dramas row, so it reuses the same targeted
        // notification.
        notifyPreferredDramasChanged()
    }

    private fun onSmartBannersChanged(banners: List<QuavoNiaBanner>) {
        adapter.updateQuavoNiaBanners(banners)
        // Banner updates rebind one view type, and only when a feed exists.
        if (recommends.isNotNullOrEmpty()) {
            adapter.notifyViewTypeChanged(1)
        }
    }

    private fun onSubBannerChanged(subBanner: SubBanner?) {
        adapter.updateSubBanner(subBanner)
        // Same index lookup as the other targeted handlers, here for the sub banner section.
        val index = recommends.indexOfFirst {
            it.type == "subBanner"
        }
        if (recommends.isNotEmpty() && index >= 0) {
            adapter.notifyItemChanged(index)
        }
    }

    private fun onWatchRecordsChanged(watchRecords: List<DramaInfoCopy>) {
        adapter.updateWatchRecords(watchRecords)
        // Record spacing follows whether the list has entries, in both decoration holders.
        paddingDecoration.recordShow = watchRecords.isNotNullOrEmpty()
        decorationOptions.recordShow = watchRecords.isNotNullOrEmpty()
        if (recommends.isNotNullOrEmpty()) {
            adapter.notifyViewTypeChanged(3)
        }
        // The watch-record event is attempted only when records exist and the one-time gate is
        // still open.
        if (watchRecords.isNotNullOrEmpty() && shouldPostWatchRecord) {
            // Posting defers the check to a later main-thread message, after the adapter
            // notification above has had a chance to lay out the record row.
            binding.recommendList.post {
                postWatchRecordEvent()
            }
        }
    }

    private fun observeViewModel() {
        // Every observer uses viewLifecycleOwner, so they stop when the view is destroyed and are
        // registered again for the next view.
        viewModel.watchRecords.observe(viewLifecycleOwner) { onWatchRecordsChanged(it) }

        viewModel.user.observe(viewLifecycleOwner) { onUserObserved(it) }

        viewModel.subBanner.observe(viewLifecycleOwner) { onSubBannerChanged(it) }

        viewModel.fastChannels.observe(viewLifecycleOwner) { onFastsChanged(it) }

        viewModel.allFavoriteDramas.observe(viewLifecycleOwner) { onFavoriteDramasChanged(it) }

        // Bridges the LiveData loading flag into the Compose state that drives the progress
        // indicator.
        viewModel.loading.observe(viewLifecycleOwner) { isLoading.value = it }

        viewModel.recommends.observe(viewLifecycleOwner) {
            // The list is applied before the page-view trace, so the trace sees the feed that was
            // just shown.
            updateRecommends(it)
            viewModel.traceHomePageViewedIfPending(it)
        }

        viewModel.quavoNiaBanners.observe(viewLifecycleOwner) { onSmartBannersChanged(it) }

        viewModel.schedule.observe(viewLifecycleOwner) { onScheduleChanged(it) }

        // Starts the ad load when the view lifecycle reaches CREATED; onUserObserved also loads or
        // releases the ad as the user changes.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                loadAd()
            }
        }

        viewModel.preferredDramas.observe(viewLifecycleOwner) { onPreferredDramasChanged(it) }

        viewModel.selectedChipKeys.observe(viewLifecycleOwner) { onChipKeysChanged(it) }

        // While the view is started, each time the page comes on screen its view is traced.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                OnScreenObserver(this@RecommendFragment)()
            }
        }
    }

    private fun onUserObserved(it: User) {
        // VIP users get the ad released; everyone else triggers a load, which creates the loader
        // on first use.
        if (it.isVip()) {
            releaseAd()
        } else {
            loadAd()
        }
        // Re-applies the cached sections so the decoration ad flag follows the ad change; it
        // returns early while the feed is empty.
        updateRecommends(recommends)
    }

    private fun onTabEvent(tabEvent: TabEvent) {
        when (tabEvent) {
            TabEvent.Idle -> Unit
            TabEvent.Refresh -> {
                viewModel.fetchHomePage()
                // Remote favorites are fetched only for logged-in users; the home page is
                // refetched in every case.
                if (memberManager.isLoggedIn) {
                    viewModel.fetchAllRemoteFavorites()
                }
            }
            TabEvent.Selected -> {
                viewModel.setHomeTabSelected(true)
                // Selection is pushed to both the view model and the adapter, so both keep the
                // same tab state.
                adapter.setHomeTabSelected(true)
            }
            TabEvent.Unselected -> {
                viewModel.setHomeTabSelected(false)
                adapter.setHomeTabSelected(false)
            }
            TabEvent.ScrollToTop ->
                binding.recommendList.scrollToPosition(0)
            is TabEvent.ChannelTabChanged ->
                viewModel.setChannelIsRecommend(tabEvent.isRecommend)
            // The other tab events are not for this page.
            else -> Unit
        }
    }

    /**
     * Called from outside this fragment to open or close the one-time watch-record gate; true
     * allows the next check to post again.
     */
    fun setWatchRecordEnabled(enable: Boolean) {
        shouldPostWatchRecord = enable
    }

    private fun postWatchRecordEvent() {
        // Returns at once when the event was already posted or is disabled, without launching a
        // coroutine.
        if (!shouldPostWatchRecord) return
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                val layoutManager = binding.recommendList.layoutManager as? LinearLayoutManager
                // Missing layout managers make the range 0..0. With rows 0..4 visible and a record
                // row at 2, the flow filters to position 2, take(1) stops there, and one placement
                // is emitted.
                val firstVisible = layoutManager?.findFirstVisibleItemPosition() ?: 0
                val lastVisible = layoutManager?.findLastVisibleItemPosition() ?: 0
                (firstVisible..lastVisible).asFlow()
                    .filter { position -> adapter.isWatchRecordPosition(position) }
                    .map { position -> adapter.getPlacement(position) }
                    .take(1)
                    .catch { e -> Logger.debug(TAG, e.toString()) }
                    .collect { placement ->
                        shouldPostWatchRecord = false
                        // The gate is closed before the collector posts, so a second check during
                        // the same frame cannot post twice.
                        WatchHistoryCollector(this@RecommendFragment).emit(placement)
                    }
            } catch (e: Exception) {
                // Exceptions thrown while collecting are only logged; flow-side errors are already
                // logged by catch above.
                Logger.debug(TAG, e.toString())
            }
        }
    }

    /**
     * Tracks two kinds of impressions on every outer scroll step: rows at the placement level are
     * checked right away, and rows with nested horizontal lists are checked in a debounced pass
     * that reads the nested layout managers.
     */
    inner class RecommendScrollListener(
        private val manager: LinearLayoutManager,
        private val container: RCExtensionContainer
    ): RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Both positions are computed once per scroll step and shared by the immediate loop
            // and the debounced callback below.
            val firstPosition = manager.findFirstVisibleItemPosition()
            val lastPosition = manager.findLastVisibleItemPosition()

            // Only view types 1, 21 and 10 are reported per placement here; other types go through
            // the debounced pass.
            for (i in 0 until adapter.itemCount) {
                if (1 == adapter.getItemViewType(i) ||
                    21 == adapter.getItemViewType(i) ||
                    10 == adapter.getItemViewType(i)) {

                    val placement = adapter.getPlacement(i)
                    val eventName = placement.type
                    // The placement's totalCount is overwritten with its adapter position and then
                    // sent as the position field of the events.
                    placement.totalCount = i

                    val isVisibility = i in firstPosition..lastPosition

                    // Events fire only when a row first becomes visible; a row that stays on
                    // screen across scroll steps is reported once.
                    if (isVisibility && !placement.loaded) {

                        var idList: List<String>? = null
                        var imageUrl: List<String>? = null

                        when (placement.type) {
                            "quavoNiaHomepageBanner" -> Unit

                            "schedule" -> {
                                val schedule = adapter.schedule
                                // The channel is the adapter's selected key, or else the first
                                // entry of the schedule's channel list as text; a missing list
                                // gives "null".
                                val channel = adapter.scheduleKey
                                    ?: schedule?.channelList?.getOrNull(0).toString()

                                // When the channel equals the resource string checked here, the
                                // schedule is limited to the user's favorite dramas, matched by
                                // numeric id; favorite ids that are not numbers are dropped.
                                val scheduleInfos = if (channel == getString(2131953126)) {
                                    val dramaIds = adapter.favoriteDramas.mapNotNull { it.dramaId.toIntOrNull() }.toSet()
                                    schedule?.info?.filter { info ->
                                        info.dramaId in dramaIds
                                    } ?: emptyList()
                                } else {
                                    // Otherwise an entry matches when its channel name contains
                                    // the channel text; entries with no channel name are excluded.
                                    schedule?.info?.filter { info ->
                                        info.channelName?.contains(channel) == true
                                    } ?: emptyList()
                                }
                                // Schedule entries are reported by name, with missing names as
                                // empty strings, and no image list is sent.
                                idList = scheduleInfos.map { info -> info.name ?: "" }
                            }

                            else -> {
                                idList = placement.datas?.map { vodPartDTO -> vodPartDTO.dramaId ?: "" }
                                imageUrl = placement.datas?.map { vodPartDTO -> vodPartDTO.verticalPosterUrl ?: "" }
                            }
                        }

                        when (placement.type) {
                            "quavoNiaHomepageBanner" -> Unit

                            "outer" -> {
                                MobileEventReceiver.instance.post(
                                    PlacementEvent(
                                        placement.title,
                                        i,
                                        eventName ?: "outer"
                                    )
                                )
                            }

                            "watchHistory" -> {
                                // Watch history reuses the one-time gate shared with
                                // postWatchRecordEvent, so the two paths together post the record
                                // event at most once until the gate is re-enabled.
                                if (shouldPostWatchRecord && CollectionUtils.isNotNullOrEmpty(idList)) {
                                    shouldPostWatchRecord = false
                                    MobileEventReceiver.instance.post(
                                        ContentListPlacement(
                                            placement.title ?: "",
                                            i,
                                            eventName ?: "watchHistory",
                                            idList ?: emptyList()
                                        )
                                    )
                                }
                            }

                            else -> {
                                MobileEventReceiver.instance.post(
                                    ContentGroupImpression(
                                        placement.nextCursor,
                                        i,
                                        placement.title,
                                        eventName,
                                        placement.pageIndex,
                                        idList ?: emptyList(),
                                        imageUrl ?: emptyList(),
                                        viewModel.recommendV2TrackingMap[placement]?.resultType ?: "",
                                        viewModel.recommendV2TrackingMap[placement]?.logicType ?: "",
                                        viewModel.recommendV2TrackingMap[placement]?.groupType ?: ""
                                    )
                                )
                            }
                        }

                        // This true is overwritten by the assignment right after the block, which
                        // leaves loaded equal to isVisibility.
                        placement.loaded = true
                    }

                    // Clearing loaded when the row is off screen re-arms its impression for the
                    // next time it appears.
                    placement.loaded = isVisibility
                }
            }

            // Placements whose items sit in a nested horizontal list also report which of those items are visible
            scheduleScrollIdle(1L) {
                // Runs about 2 seconds after the last scroll step, so the nested lists are
                // measured only once the outer scroll has settled.
                for (i in 0 until adapter.itemCount) {
                    if (5 == adapter.getItemViewType(i) ||
                        4 == adapter.getItemViewType(i) ||
                        6 == adapter.getItemViewType(i) ||
                        8 == adapter.getItemViewType(i) ||
                        7 == adapter.getItemViewType(i) ||
                        3 == adapter.getItemViewType(i) ||
                        9 == adapter.getItemViewType(i)) {

                        // Same position overwrite as the immediate loop, applied to rows with
                        // nested lists.
                        val placement = adapter.getPlacement(i).apply {
                            totalCount = i
                        }

                        val isVisibility = i in firstPosition..lastPosition
                        if (isVisibility && !placement.loaded) {

                            // View type 7 exposes its nested list through NestedListHolder; the
                            // other types find it by the recycler_view id. A row not currently
                            // bound yields a null manager.
                            val layoutManager = if (7 == adapter.getItemViewType(i)) {
                                (container.findViewHolderForAdapterPosition(i) as? RecommendHolders.NestedListHolder)
                                    ?.recyclerView?.layoutManager as? LinearLayoutManager
                            } else {
                                container.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<RecyclerView>(R.id.recycler_view)
                                    ?.layoutManager as? LinearLayoutManager
                            }

                            // With no nested manager both ends are -1, which later selects no FAST
                            // channels.
                            val firstChild = layoutManager?.findFirstVisibleItemPosition() ?: -1
                            val lastChild = layoutManager?.findLastVisibleItemPosition() ?: -1

                            // Nested items are kept by their index in the inner list's visible
                            // range; a null manager gives null data and the events send empty
                            // lists.
                            val datas = if (layoutManager != null) {
                                placement.datas?.filterIndexed { index, _ ->
                                    index in layoutManager.findFirstVisibleItemPosition()..layoutManager.findLastVisibleItemPosition()
                                }
                            } else {
                                null
                            }

                            var idList: List<String>? = null
                            var imageUrl: List<String>? = null
                            var fastIdList: List<String>? = null
                            var scheduleTypeList: List<String>? = null
                            // Declared without a value; each branch of the when below assigns it
                            // exactly once, which the compiler checks.
                            val eventName: String

                            when (placement.type) {
                                "watchHistory" -> {
                                    eventName = "watchHistory"
                                    // Watch history takes the first ten adapter records, ignoring
                                    // nested visibility and sending no images.
                                    idList = adapter.watchHistory.map { it.dramaId }.take(10)
                                }

                                "preroll" -> {
                                    eventName = "preroll"
                                    idList = datas?.map { dramaInfo -> dramaInfo.dramaId ?: "" }
                                    imageUrl = datas?.map { dramaInfo -> dramaInfo.parts?.firstOrNull()?.thumbUrl ?: "" }
                                }

                                "fast" -> {
                                    eventName = "fast"
                                    // FAST channels come from the adapter map keyed by the section
                                    // title and are filtered by the nested visible range.
                                    val fasts = adapter.fastChannels[placement.title]?.filterIndexed { index, _ -> index in firstChild..lastChild }
                                    idList = fasts?.map {
                                        val program = it.currentProgramCache
                                        if (program is FastLiveProgram) {
                                            program.id.toString()
                                        } else if (program is FastVodProgram) {
                                            program.dramaId
                                        } else {
                                            ""
                                        }
                                    }
                                    imageUrl = fasts?.map { it.currentProgramCache?.landscapePosterUrl ?: "" }
                                    fastIdList = fasts?.map { it.id.toString() }
                                    scheduleTypeList = fasts?.map { it.scheduleType.uppercase() }
                                }

                                "outer" -> {
                                    eventName = "outer"
                                }

                                "top10" -> {
                                    // Same rule as the top 10 listener: a pageIndex of -1 is
                                    // reported as "recommend".
                                    eventName = if (placement.pageIndex != -1) "top10" else "recommend"
                                    idList = datas?.map { vodPartDTO -> vodPartDTO.data?.id ?: "" }
                                    imageUrl = datas?.map { vodPartDTO -> vodPartDTO.data?.posterUrl ?: "" }
                                }

                                "recommend" -> {
                                    eventName = "recommend"
                                    idList = datas?.map { vodPartDTO -> vodPartDTO.dramaId ?: "" }
                                    imageUrl = datas?.map { vodPartDTO -> vodPartDTO.verticalPosterUrl ?: "" }
                                }

                                else -> {
                                    // Any type not named above is reported as "album", using the
                                    // drama id and vertical poster.
                                    eventName = "album"
                                    idList = datas?.map { vodPartDTO -> vodPartDTO.dramaId ?: "" }
                                    imageUrl = datas?.map { vodPartDTO -> vodPartDTO.verticalPosterUrl ?: "" }
                                }
                            }

                            // FAST rows post a list event with channel ids and schedule types,
                            // "outer" rows post only the title and position, and all the rest post
                            // a group impression.
                            if (placement.type == "fast") {
                                MobileEventReceiver.instance.post(
                                    PlacementListEvent(
                                        i,
                                        placement.title,
                                        eventName,
                                        idList ?: emptyList(),
                                        imageUrl ?: emptyList(),
                                        fastIdList ?: emptyList(),
                                        placement.pageIndex,
                                        scheduleTypeList ?: emptyList()
                                    )
                                )
                            } else if (placement.type == "outer") {
                                MobileEventReceiver.instance.post(
                                    PlacementEvent(
                                        placement.title,
                                        i,
                                        eventName
                                    )
                                )
                            } else {
                                MobileEventReceiver.instance.post(
                                    ContentGroupImpression(
                                        placement.nextCursor,
                                        i,
                                        placement.title,
                                        eventName,
                                        placement.pageIndex,
                                        idList ?: emptyList(),
                                        imageUrl ?: emptyList(),
                                        viewModel.recommendV2TrackingMap[placement]?.resultType ?: "",
                                        viewModel.recommendV2TrackingMap[placement]?.logicType ?: "",
                                        viewModel.recommendV2TrackingMap[placement]?.groupType ?: ""
                                    )
                                )
                            }
                        }

                        // Runs for every matched row, visible or not, so rows that scrolled off
                        // have their impression re-armed.
                        placement.loaded = isVisibility
                    }
                }
            }

            // Emitted after scheduling, so the debounce chain just created receives this scroll
            // step.
            emitScrollIdle()
        }
    }

    companion object
}
