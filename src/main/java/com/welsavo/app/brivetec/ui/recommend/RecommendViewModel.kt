/*
 * Backs the home recommendation feed. fetchHomePage loads the home sections, then fetches six side
 * sources in parallel: banners, the sub banner, FAST channels, watch history, favorites and
 * preferred dramas. A chain of process steps then removes sections that have no data from the
 * shared section list and publishes each part through its own LiveData. registerUserObservable
 * reloads watch records and favorites whenever the user changes, from the remote or the local
 * store depending on how old the last remote load is. Three state flows track whether the feed is
 * visible, and home-view tracking waits until it is.
 */
package com.welsavo.app.brivetec.ui.recommend

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.drama3.DramaInfoCopy
import app.drama3.EpisodeCopy
import app.drama4.toDramaEntityFromSearch
import app.error.ErrorHandlerChain
import app.error.ErrorInfoMapper
import app.error.action.ErrorListener
import app.event.EventTracker
import app.event2.ContentNameTapEvent
import app.event2.PlacementContentEvent2
import app.event2.PlacementSwipe
import app.fast.FastRepository
import app.favorite.data.FavoriteDataSource
import app.home.HomeRepository
import app.index.IndexData
import app.index.RecommendationV2Tracking
import app.index.SubBanner
import app.logging.Logger
import app.navigation.Navigator
import app.platform.ResourceProvider
import app.router.DispatcherProvider
import app.settings.preference.Preferences
import repository.ContentRepository
import app.support.isNotNullOrEmpty
import app.support.isExpired
import app.sync.WatchRecordRepository
import app.tracking2.AnalyticsEvents
import app.brivetec.player.MemberManager
import app.route.Route
import app.ext.addTo
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.drama.PreferredDramas
import com.welsavo.app.brivetec.entity.fast.Fast
import com.welsavo.app.brivetec.entity.playback.PlaybackCompletionAction
import com.welsavo.app.brivetec.entity.proclamation.Proclamation
import com.welsavo.app.brivetec.entity.schedule.Schedule
import com.welsavo.app.brivetec.entity.schedule.ScheduleInfo
import com.welsavo.app.brivetec.entity.quavonia.banner.QuavoNiaBanner
import com.welsavo.app.brivetec.entity.user.Member
import com.welsavo.app.brivetec.entity.user.User
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import drama.FeedItem
import drama.FeedSection
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import useragent.UserAgentProbe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import kotlin.math.min
import app.callevex.QuavoNiaService

/**
 * Every RxJava subscription is added to the inherited disposables. Most LiveData writes go through
 * the handle helpers, so callbacks on any thread can publish results.
 */
class RecommendViewModel(
    private val fastRepo: FastRepository,
    private val favoriteDramaRepo: FavoriteDataSource,
    private val homeRepo: HomeRepository,
    private val quavoNiaRepo: QuavoNiaService,
    private val staticDataRepo: ContentRepository,
    private val watchRecordRepo: WatchRecordRepository,
    private val memberManager: MemberManager,
    private val preference: Preferences,
    private val resourceProvider: ResourceProvider,
    private val router: Navigator,
    private val eventPoster: EventTracker,
    private val errorTransformer: ErrorInfoMapper,
    private val errorActionDefault: ErrorListener,
    private val errorActionTokenInvalid: ErrorListener,
    private val amplitudeTracker: AnalyticsEvents,
    coroutinesDispatcherProvider: DispatcherProvider
) : BaseViewModel(coroutinesDispatcherProvider) {

    /**
     * CHANNEL_ID is sent with swipe events. MEMORY_CACHE_SECOND is the age passed to isExpired
     * when registerUserObservable chooses a remote or a local reload.
     */
    companion object {
        const val CHANNEL_ID = "index_specific"
        private const val BANNER_CHANNEL_ID = ""
        private const val MEMORY_CACHE_SECOND = 600L
    }

    private val TAG: String = RecommendViewModel::class.java.simpleName

    /**
     * The private mutable holders below back the read-only LiveData views declared after init.
     */
    private val internalWatchRecords = MutableLiveData<List<DramaInfoCopy>>()
    private val internalUser = MutableLiveData<User>()
    private val internalFastChannels = MutableLiveData<Map<String, List<Fast>>>()
    private val internalAllFavoriteDramas = MutableLiveData<List<EpisodeCopy>>()
    private val internalRecommends = MutableLiveData<List<FeedSection>>()
    private val internalLoading = MutableLiveData(false)
    private val internalQuavoNiaBanner = MutableLiveData<List<QuavoNiaBanner>>()
    private val internalSubBanner = MutableLiveData<SubBanner?>()
    private val internalSchedule = MutableLiveData<Schedule>()
    /**
     * The three flags start as true, false and true, so onScreen stays false until
     * setFragmentResumed(true) is called.
     */
    private val homeTabSelected = MutableStateFlow(true)
    private val fragmentResumed = MutableStateFlow(false)
    private val channelIsRecommend = MutableStateFlow(true)
    private val internalPreferredDramas = MutableLiveData<PreferredDramas>()
    /**
     * The comma-joined keys stored under "preferred_key" are split into a list, and empty pieces
     * are dropped, so "a,,b" becomes [a, b].
     */
    private val internalSelectedChipKeys = MutableLiveData(
        preference.getString("preferred_key", "").split(",").filter { it.isNotEmpty() })
    /**
     * This is kept so that calling registerUserObservable again disposes the previous user
     * subscription instead of stacking a second one.
     */
    private var userObservableDisposable: Disposable? = null
    /**
     * It is set by traceHomePageViewedOnEnter and cleared by sendHomePageViewed, so each enter
     * sends at most one home view.
     */
    private var isHomePageViewPending = false
    /**
     * It is stamped only after a successful remote watch-record fetch and reset to 0 when the user
     * is not a Member.
     */
    var timestampMillisRemoteWatch = 0L
    var timestampMillisRemoteRecommend = 0L
    var recommendV2TrackingMap: Map<FeedSection, RecommendationV2Tracking> = mutableMapOf()

    /**
     * This identifier is read back through eventPoster.identifier as the source screen id in
     * albumClick and fastClick.
     */
    init {
        eventPoster.applyDefaultIdentifier("HOME")
    }

    val watchRecords: LiveData<List<DramaInfoCopy>> = internalWatchRecords
    val user: LiveData<User> = internalUser
    var fastChannels: MutableLiveData<Map<String, List<Fast>>> = internalFastChannels
    val allFavoriteDramas: LiveData<List<EpisodeCopy>> = internalAllFavoriteDramas
    val recommends: LiveData<List<FeedSection>> = internalRecommends
    val loading: LiveData<Boolean> = internalLoading
    val quavoNiaBanners: LiveData<List<QuavoNiaBanner>> = internalQuavoNiaBanner
    val subBanner: LiveData<SubBanner?> = internalSubBanner
    val schedule: LiveData<Schedule> = internalSchedule
    /**
     * It emits true only while all three flags are true. distinctUntilChanged drops repeats, so
     * setting resumed to true twice emits only once.
     */
    val onScreen: Flow<Boolean> = combine(
        homeTabSelected,
        fragmentResumed,
        channelIsRecommend
    ) { tabSelected, resumed, isRecommend ->
        tabSelected && resumed && isRecommend
    }.distinctUntilChanged()
    val preferredDramas: LiveData<PreferredDramas> = internalPreferredDramas
    val selectedChipKeys: LiveData<List<String>> = internalSelectedChipKeys

    /**
     * The player opens with request code 5490 and AutoPlayNext, and the current screen name and
     * identifier from eventPoster are passed as its source.
     */
    fun albumClick(dramaId: String, episodeId: Int) {
        router.showPlayerOfficial(
            dramaId = dramaId,
            episodeId = episodeId,
            requestCode = 5490,
            sourceScreenName = eventPoster.name,
            sourceScreenId = eventPoster.identifier,
            playbackCompletionAction = PlaybackCompletionAction.AutoPlayNext)
    }

    fun bannerItemClick(bannerPosition: Int, banner: QuavoNiaBanner) {
        // Only the first type string decides the branch. An empty type list gives null, no branch
        // matches, and nothing happens.
        when(banner.metadata.quavoNiaTypes.firstOrNull()) {
            "外廣" -> {
                // 外廣
                traceQuavoNiaBannerClick(bannerPosition, banner)
                // Each of the first two types records a click through traceQuavoNiaBannerClick and
                // then opens the destination externally, with sharing turned off.
                router.openLink(banner.destinationUrl, shareable = false, external = true)
            }
            "內廣" -> {
                // 內廣
                traceQuavoNiaBannerClick(bannerPosition, banner)
                router.openLink(banner.destinationUrl, shareable = false, external = true)
            }
            "原生廣告" -> {
                // no-op
            }
        }
    }

    fun checkLocalFavorite(dramaId: String): Boolean {
        // blockingGet holds the calling thread until the favorite lookup for the current user id
        // completes.
        return favoriteDramaRepo.isFavorite(memberManager.user.getId(), dramaId).blockingGet()
    }

    fun deleteFavorite(dramaId: String, dramaName: String?) {
        // On success it posts a ContentNameTapEvent and reloads the cached favorites, which also
        // reorders the schedule categories. Failures go to the default and token-invalid handlers.
        favoriteDramaRepo.removeFavorite(memberManager.user.getId(), dramaId)
            .subscribe({
                MobileEventReceiver.getReceiver().post(ContentNameTapEvent(dramaId, dramaName))
                fetchAllLocalFavorites()
            }, { throwable ->
                Logger.error(TAG, "Delete favorite occur exception.", throwable)
                ErrorHandlerChain(errorActionDefault, errorActionTokenInvalid)
                    .handle(errorTransformer.toErrorInfo(throwable))
            }).addTo(disposables)
    }

    fun deleteWatchRecord(dramaId: String) {
        // It requests summaries for this single drama id with a limit of 15, then reloads the
        // local watch records.
        watchRecordRepo.fetchSummariesForDramas(memberManager.user.getId(), arrayOf(dramaId), 15)
            .subscribe({
                fetchLocalWatchRecords()
            }, { throwable ->
                Logger.error(TAG, "Delete watch record occur exception.", throwable)
                ErrorHandlerChain(errorActionDefault, errorActionTokenInvalid)
                    .handle(errorTransformer.toErrorInfo(throwable))
            }).addTo(disposables)
    }

    fun fastClick(fastId: Int) {
        // The current screen name and identifier are passed along as the source of the FAST
        // player.
        router.showPlayerFast(fastId, eventPoster.name, eventPoster.identifier)
    }

    fun favoriteMoreClick() {
        router.showRanking()
    }

    fun fetchAllRemoteFavorites() {
        // Failures are only logged here, so the favorites list and the schedule keep their
        // previous values.
        favoriteDramaRepo.fetchFavorites(memberManager.user.getId())
            .subscribe({ favorites ->
                handleAllFavoriteDramas(favorites)
                // This is the two-argument overload. It does nothing while no schedule has been
                // published yet.
                processSchedule(internalSchedule.value, favorites)
            }, { throwable ->
                Logger.error(TAG, "Fetch remote favorites occur exception.", throwable)
            }).addTo(disposables)
    }

    fun fetchHomePage() {
        // The spinner shows only when no sections have been published, so a refresh keeps the old
        // feed visible without a spinner.
        internalLoading.postValue(internalRecommends.value.isNullOrEmpty())

        homeRepo.fetchHomePage()
            .subscribeOn(Schedulers.io())
            .flatMap { apiHome ->
                Single.zip(
                    fetchQuavoNiaBanner(apiHome.sections),
                    fetchQuavoNiaSubBanner(),
                    fetchFast(apiHome.sections),
                    fetchWatchHistory(apiHome.sections),
                    fetchFavorite(),
                    fetchPreferred(apiHome.sections)
                ) { t1, t2, t3, t4, t5, t6 ->
                    IndexData(apiHome.sections.toMutableList(), t1, t2, t3, t4,apiHome.schedule, t5, t6)
                }
            }
            .observeOn(Schedulers.computation())
            .map { indexData ->
                amplitudeTracker.trackHomeRecommendExperiment(indexData.home)
                // Each process step runs on a computation thread and removes its own section types
                // from indexData.home in place. Steps that read section positions therefore see
                // the list as already pruned by the earlier steps.
                processQuavoNiaBanner(
                    indexData.home,
                    indexData.quavoNiaHomepageBanner
                )
                processSubBanner(indexData.home, indexData.subBanner)
                processFAST(indexData)
                processWatchHistory(indexData.home, indexData.watchHistory.toMutableList())
                // This is the three-argument overload. It either publishes the reordered schedule
                // or removes the schedule sections.
                processSchedule(indexData.home, indexData.schedule, indexData.favorites)
                processPreferred(indexData.home, indexData.preferredDramas)
                indexData.home
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ sections ->
                internalLoading.value = false
                // This stamp is stored for callers; nothing in this class reads it.
                timestampMillisRemoteRecommend = System.currentTimeMillis()
                handleRecommends(sections)
            }, { throwable ->
                internalLoading.value = false
                // On failure an empty section list is published, so the screen clears instead of
                // keeping stale sections.
                handleRecommends(mutableListOf())
                Logger.error(TAG, "Fetch fetch index V3 exception.", throwable)
                ErrorHandlerChain(errorActionDefault, errorActionDefault)
                    .handle(errorTransformer.toErrorInfo(throwable))
            })
            .addTo(disposables)
    }

    fun fetchNewPreferred(isRefresh: Boolean) {
        // The old dramas are saved so they can be restored on error. Until the request finishes,
        // dramas is set to null and the other fields are kept.
        val oldValue = internalPreferredDramas.value?.dramas
        internalPreferredDramas.value?.let {
            internalPreferredDramas.value = it.copy(dramas = null)
        }

        val selectedKeys = internalSelectedChipKeys.value?: emptyList()
        // The request uses the chip keys from the LiveData, which toggleChipSelection has already
        // updated and saved.
        homeRepo.fetchItems(selectedKeys).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ newItems ->
                val current = internalPreferredDramas.value ?: return@subscribe
                internalPreferredDramas.value = current.copy(dramas = newItems)
                val allOptions = current.options

                // Selected keys are turned into titles for tracking. With options (k1, "A") and
                // (k2, "B") and keys [k2, k9], the titles are ["B"] and filterCount is 1.0,
                // because unknown keys are skipped.
                val keyToTitleMap = allOptions.associateBy({ it.key }, { it.title })
                val selectedTitles = selectedKeys.mapNotNull { keyToTitleMap[it] }
                // toggleChipSelection always passes false, which is tracked as "filter". Only
                // callers passing true are tracked as "refresh".
                val action = if (isRefresh) "refresh" else "filter"
                amplitudeTracker.trackPageView(
                    pageType = "home",
                    contentNameList = internalPreferredDramas.value?.dramas?.map { it.dramaName?: "" }?.toTypedArray(),
                    filter = selectedTitles.toTypedArray(),
                    actionTrigger = action,
                    filterCount = selectedTitles.size.toDouble(),
                    placementIndex = internalPreferredDramas.value?.placementIndex?.toDouble(),
                    placementTitle = internalPreferredDramas.value?.title,
                    placementType = internalPreferredDramas.value?.type
                )
            }, { throwable ->
                Logger.error(TAG, "fetch preferred occur exception.", throwable)
                // Only the dramas are restored. Options and title stay as they are, and if no
                // value exists the result is null.
                internalPreferredDramas.value = internalPreferredDramas.value?.copy(dramas = oldValue)
            })
            .addTo(disposables)
    }

    fun fetchRemoteWatchRecords() {
        // It fetches at most 15 history records for the current user. On failure an empty list is
        // published, so the row does not show stale records.
        watchRecordRepo.fetchHistory(memberManager.user.getId(), 15)
            .subscribe({ records ->
                timestampMillisRemoteWatch = System.currentTimeMillis()
                handleWatchRecords(records.toMutableList())
            }, { throwable ->
                handleWatchRecords(mutableListOf())
                Logger.error(TAG, "Fetch remote watch records occur exception.", throwable)
                ErrorHandlerChain(errorActionDefault, errorActionTokenInvalid)
                    .handle(errorTransformer.toErrorInfo(throwable))
            }).addTo(disposables)
    }

    /**
     * 是否 在推薦頁上
     */
    fun isOnScreen(): Boolean {
        // This reads the same three flags as onScreen, but synchronously from their current
        // values.
        return homeTabSelected.value && fragmentResumed.value && channelIsRecommend.value
    }

    fun registerUserObservable() {
        userObservableDisposable?.dispose()
        // Each user emission refreshes watch records and favorites, then publishes the user.
        userObservableDisposable = memberManager
            .userObservable
            .subscribe({ result ->
                if (result is Member) {
                    // A Member whose last remote watch fetch is still fresh reloads from the local
                    // store. Otherwise both lists are fetched remotely.
                    if (timestampMillisRemoteWatch.isExpired(MEMORY_CACHE_SECOND)) {
                        fetchRemoteWatchRecords()
                        fetchAllRemoteFavorites()
                    } else {
                        fetchLocalWatchRecords()
                        fetchAllLocalFavorites()
                    }
                } else {
                    // For a non-member both lists are cleared, and the schedule is reordered
                    // against no favorites, which moves the schedule category to the end.
                    timestampMillisRemoteWatch = 0
                    handleWatchRecords(mutableListOf())
                    handleAllFavoriteDramas(mutableListOf())
                    processSchedule(internalSchedule.value, emptyList())
                }
                handleUser(result)
            }, { throwable ->
                Logger.debug(TAG, " register user observable occur exception. $throwable")
                // Errors are only logged and printed, and the subscription then ends.
                throwable.printStackTrace()
            })
            .also { it.addTo(disposables) }
    }

    fun saveFavorite(dramaId: String, data: FeedItem) {
        // The FeedItem is converted to a drama entity and cached under the current user. On
        // success the cached favorites are reloaded.
        favoriteDramaRepo.cacheFavorite(memberManager.user.getId(), dramaId, data.toDramaEntityFromSearch(dramaId))
            .subscribe({
                fetchAllLocalFavorites()
            }, {
                Logger.error(TAG, "Save favorite occur exception.", it)
            }).addTo(disposables)
    }

    fun scheduleClick(scheduleInfo: ScheduleInfo) {
        // The numeric id and name are turned into strings for the router. A null name becomes the
        // text "null".
        router.showDrama(
            dramaId = scheduleInfo.dramaId.toString(),
            dramaName = scheduleInfo.name.toString()
        )
    }

    fun scheduleMoreClick() {
        router.showScheduleMore()
    }

    fun setChannelIsRecommend(isRecommend: Boolean) {
        // These three setters feed the flows combined into onScreen.
        this.channelIsRecommend.value = isRecommend
    }

    fun setFragmentResumed(resumed: Boolean) {
        this.fragmentResumed.value = resumed
    }

    fun setHomeTabSelected(selected: Boolean) {
        this.homeTabSelected.value = selected
    }

    fun showDramaInfo(dramaId: String, dramaName: String) {
        router.showDrama(dramaId, dramaName)
    }

    fun subBannerClick() {
        subBanner.value?.run {
            // The proclamation is checked first, so it wins if both are set. processSubBanner only
            // ever builds one of the two.
            when {
                proclamation != null -> {
                    // A proclamation opens its embedded URL in-app. An ad fires its click URLs and
                    // then opens its destination externally.
                    router.openLink(proclamation.embedUrl)
                }
                quavoNia != null -> {
                    fireTrackingUrl(quavoNia.clickUrls)
                    router.openLink(quavoNia.destinationUrl, shareable = false, external = true)
                }
            }
        }
    }

    fun subBannerClose() {
        subBanner.value?.run {
            when {
                proclamation != null -> {
                    // Closing dismisses the cached proclamation, or for an ad fires its close URLs
                    // and reports the channel.
                    staticDataRepo.dismissProclamation(proclamation)
                }
                quavoNia != null -> {
                    fireTrackingUrl(quavoNia.closeUrls)
                    quavoNiaRepo.reportChannel(quavoNia)
                }
            }
        }
        // The sub banner is cleared even when neither field was set.
        handleSubBanner(null)
    }

    fun toggleChipSelection(key: String) {

        val currentSelection = internalSelectedChipKeys.value ?: emptyList()
        // Toggling flips membership: [a, b] toggling b becomes [a], and [a, b] toggling c becomes
        // [a, b, c].
        val newSelection = if (key in currentSelection) {
            currentSelection - key
        } else {
            currentSelection + key
        }
        // The new selection is saved before it is published and refetched, so fetchPreferred in a
        // later home load reads the same keys.
        preference.put("preferred_key", newSelection.joinToString(","))
        internalSelectedChipKeys.value = newSelection
        fetchNewPreferred(false)
    }

    /**
     * This is the deferred path: once sections arrive, the view is sent only if an enter is
     * pending, the list is not empty and the feed is on screen.
     */
    fun traceHomePageViewedIfPending(recommends: List<FeedSection>) {
        if (
            isHomePageViewPending
            && recommends.isNotEmpty()
            && isOnScreen()) {
            sendHomePageViewed()
        }
    }

    fun traceHomePageViewedOnEnter() {
        isHomePageViewPending = true

        // If no sections have been published yet, the view stays pending until
        // traceHomePageViewedIfPending sends it. A published empty list still sends immediately.
        if (recommends.value == null) {
            return
        }

        sendHomePageViewed()
    }

    fun traceQuavoNiaBannerImpression(banner: QuavoNiaBanner) {
        fireTrackingUrl(banner.impressionUrls)
    }

    fun traceQuavoNiaImpression() {
        subBanner.value?.run {
            quavoNia?.impressionUrls?.let {
                fireTrackingUrl(it)
            }
        }
    }

    fun traceTop10ScrollEvent(placement: FeedSection, doesSwipeLeft: Boolean) {
        // Without a totalCount no event is posted. Note that totalCount, not the section's
        // position, is sent as placementIndex.
        val totalCount = placement.totalCount ?: return
        // A pageIndex of -1 gives "recommend". Otherwise the section type is used, or "top10" if
        // that is null. For example, pageIndex 3 with type "rank" gives "rank".
        val sectionType = placement.pageIndex
            ?.takeIf { it == -1 }
            ?.let { "recommend" } ?:
                placement.type ?: "top10"
        MobileEventReceiver.getReceiver().post(
            PlacementSwipe(
                placementIndex = totalCount,
                placementTitle = placement.title.orEmpty(),
                type = sectionType,
                doesSwipeLeft = doesSwipeLeft,
                channelId = CHANNEL_ID,
                feedId = BANNER_CHANNEL_ID
            )
        )
    }

    private fun sendHomePageViewed() {
        // Pending is cleared before tracking, so the deferred path does not send a second view.
        isHomePageViewPending = false
        val event = App.sceneEventFor(Route.HomeRoute)
        amplitudeTracker.trackHomeView(event)
    }

    private fun traceQuavoNiaBannerClick(bannerPosition: Int, banner: QuavoNiaBanner) {
        // The last type posts a content event with the banner position, its image and description,
        // and "ad" labels. The other two types fire the banner's click URLs.
        when (banner.metadata.quavoNiaTypes.firstOrNull()) {
            "原生廣告" -> {
                MobileEventReceiver.getReceiver().post(
                    PlacementContentEvent2(
                        0, null, banner.metadata.image.url, banner.metadata.description,
                        "ad", "ad", "", "", bannerPosition, -1, null
                    )
                )
            }
            "外廣", "內廣" -> {
                fireTrackingUrl(banner.clickUrls)
            }
        }
    }

    /**
     * Each URL is requested on the calling thread, one after another. A failing URL is logged and
     * the loop moves on to the next.
     */
    private fun fireTrackingUrl(urls: List<String>) {
        val probe = UserAgentProbe()
        urls.forEach {
            try {
                probe.requestUrl(it)
            } catch (e: Exception) {
                Logger.warn(TAG, "Fire invalid url tracking occur exception. ", e)
            }
        }
    }

    private fun fetchAllLocalFavorites() {
        // It reads the favorites cached for the current user, publishes them, and reorders the
        // schedule categories against them.
        favoriteDramaRepo.getCachedFavorites(memberManager.user.getId())
            .subscribe({ favorites ->
                handleAllFavoriteDramas(favorites)
                processSchedule(internalSchedule.value, favorites)
            }, { throwable ->
                Logger.error(TAG, "Fetch remote favorites occur exception.", throwable)
            }).addTo(disposables)
    }

    private fun fetchFast(apiHomeList: List<FeedSection>): Single<List<Fast>> {
        // FAST channels are requested only when the feed has a "fast" section. Otherwise an empty
        // list is returned, and processFAST then publishes nothing.
        if (apiHomeList.any { it.type == "fast" }) {
            return fastRepo.getAllFasts()
        }
        return Single.just(emptyList())
    }

    private fun fetchFavorite(): Single<List<EpisodeCopy>> {
        // A logged-out user gets an empty list without any request.
        return when(memberManager.isLoggedIn) {
            true -> { favoriteDramaRepo.fetchFavorites(memberManager.user.getId()) }
            false -> { Single.just(mutableListOf()) }
        }
    }

    private fun fetchLocalWatchRecords() {
        // It reads up to 15 local summaries and publishes them on the main thread. On error it
        // publishes an empty list.
        watchRecordRepo.fetchAllSummaries(memberManager.user.getId(), 15)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ records ->
                handleWatchRecords(records.toMutableList())
            }, { throwable ->
                handleWatchRecords(mutableListOf())
                Logger.error(TAG, "Fetch local watch records occur exception.", throwable)
            }).addTo(disposables)
    }

    private fun fetchPreferred(apiHomeList: List<FeedSection>): Single<List<FeedItem>> {
        // This reads the stored keys straight from preferences, not from the LiveData. A failure
        // becomes an empty list, which makes processPreferred remove the section.
        if (apiHomeList.none { it.type == "preferredDramas" }) {
            return Single.just(emptyList())
        }

        val selectedKeys = preference.getString("preferred_key", "").split(",").filter { it.isNotEmpty() }
        return homeRepo.fetchItems(selectedKeys)
            .onErrorReturn {
                Logger.error(TAG, "fetchPreferred failed.", it)
                emptyList()
            }
    }

    private fun fetchQuavoNiaBanner(apiHomeList: List<FeedSection>): Single<List<QuavoNiaBanner>> {
        // The request is made only when a banner section exists. A timeout after 8 seconds or any
        // error gives an empty list, so processQuavoNiaBanner removes the section.
        if (apiHomeList.any { it.type == "quavoNiaHomepageBanner" }) {
            return quavoNiaRepo.fetchBanners(
                    channelId = BANNER_CHANNEL_ID,
                    placementId = "64bae329-6a3b-18d2-a445-4a32ed58152c",
                    userId = memberManager.user.getId())
                .timeout(8L, TimeUnit.SECONDS)
                .onErrorReturn { emptyList() }
        }
        return Single.just(emptyList())
    }

    private fun fetchQuavoNiaSubBanner(): Single<SubBanner> {
        // This is requested on every home load, whether or not a section exists. It keeps the
        // first channel that is not hidden, and a timeout or error gives SubBanner(null, null).
        return quavoNiaRepo.fetchChannels(
            placementId = "0d699c1e-31a1-43ee-af36-4e4a1626d4fa",
            userId = memberManager.user.getId(), dramaId = null, areaId = null)
            .map { channels ->
                SubBanner(null, channels.firstOrNull { channel ->
                    channel.isHidden.not()
                })
            }
            .timeout(8L, TimeUnit.SECONDS)
            .onErrorReturn { SubBanner(null, null) }
    }

    private fun fetchWatchHistory(apiHomeList: List<FeedSection>): Single<List<DramaInfoCopy>> {
        // History is fetched, up to 15 records, only for a logged-in user and only when a
        // watchHistory section exists.
        if (apiHomeList.any { it.type == "watchHistory" }) {
            return when(memberManager.isLoggedIn) {
                true -> { watchRecordRepo.fetchHistory(memberManager.user.getId(), 15) }
                else -> { Single.just(emptyList()) }
            }
        }
        return Single.just(emptyList())
    }

    /**
     * Each handle helper assigns on the main dispatcher, so it can be called from RxJava
     * computation or io threads.
     */
    private fun handleAllFavoriteDramas(favorites: List<EpisodeCopy>) {
        viewModelScope.launch(Dispatchers.Main) {
            internalAllFavoriteDramas.value = favorites
        }
    }

    private fun handleFastChannels(channels: Map<String, List<Fast>>) {
        viewModelScope.launch(Dispatchers.Main) {
            internalFastChannels.value = channels
        }
    }

    private fun handlePreferred(preferred: PreferredDramas) {
        viewModelScope.launch(Dispatchers.Main) {
            internalPreferredDramas.value = preferred
        }
    }

    private fun handleRecommends(sections: List<FeedSection>) {
        viewModelScope.launch(Dispatchers.Main) {
            internalRecommends.value = sections
        }
    }

    private fun handleSchedule(newSchedule: Schedule) {
        viewModelScope.launch(Dispatchers.Main) {
            internalSchedule.value = newSchedule
        }
    }

    private fun handleQuavoNiaBanner(banners: List<QuavoNiaBanner>) {
        viewModelScope.launch(Dispatchers.Main) {
            internalQuavoNiaBanner.value = banners
        }
    }

    private fun handleSubBanner(banner: SubBanner?) {
        viewModelScope.launch(Dispatchers.Main) {
            internalSubBanner.value = banner
        }
    }

    private fun handleUser(newUser: User) {
        viewModelScope.launch(Dispatchers.Main) {
            internalUser.value = newUser
        }
    }

    private fun handleWatchRecords(records: List<DramaInfoCopy>) {
        viewModelScope.launch(Dispatchers.Main) {
            internalWatchRecords.value = records
        }
    }

    private fun processFAST(recommendData: IndexData) {
        // 建立 category title 對應列表
        val fastSectionList = recommendData.home.filter { it.type == "fast" }
        val channelMap = mutableMapOf<String, MutableList<Fast>>()

        // 有FAST資料，加入對應channel列表
        if (recommendData.fasts.isNotEmpty()) {
            fastSectionList.forEach { category ->
               val channels = category.datas?.mapNotNull {
                   it.id?.toInt()
                } ?: mutableListOf()
                val fastList = mutableListOf<Fast>()
                channels.forEach { channelId ->
                    val fast = recommendData.fasts.firstOrNull { channelId == it.id }
                    if (fast != null) {
                        fast.calcCurrentProgram()
                        fastList.add(fast)
                    }
                }
                if (fastList.isNotNullOrEmpty()) {
                    // A null title is stored under "". Sections that share a title share one
                    // entry, and the later section replaces the earlier one.
                    channelMap[category.title?: ""] = fastList
                }
            }
        }

        // 把沒有對應資料的區塊移除
        recommendData.home.removeAll {
            // A FAST section stays only if its title got channels. When no FAST data came back,
            // the map is empty and every FAST section is removed.
            if (it.type == "fast") {
                return@removeAll channelMap[it.title ?: ""].isNullOrEmpty()
            }
            return@removeAll false
        }
        // 回傳資料
        if (channelMap.isNotEmpty()) {
            // When the map is empty nothing is published, so fastChannels keeps its previous
            // value.
            handleFastChannels(channelMap)
        }
    }

    private fun processPreferred(home: MutableList<FeedSection>, items: List<FeedItem>) {
        val section = home.firstOrNull { it.type == "preferredDramas" }
        if (section == null)  {
            return
        }

        // An empty item list, from no selection results or a failed fetch, removes every preferred
        // section.
        if (items.isEmpty()) {
            home.removeAll { it.type == "preferredDramas" }
            return
        }

        // Options are built only from items that have both a title and a key. Other items are
        // skipped.
        val options = section.datas?.mapNotNull {
            val title = it.title
            val key = it.key
            if (title != null && key != null) {
                PreferredDramas.Options(title = title, key = key)
            } else {
                null
            }
        } ?: emptyList()

        // If preferred data exists from an earlier load, it is copied. Its title, type and
        // placementIndex stay, and only options and dramas change.
        val preferSection = internalPreferredDramas.value
        val storedKey = preference.getString("preferred_key", "").split(",").filter { it.isNotEmpty() }
        val keyToTitleMap = options.associateBy({ it.key }, { it.title })
        val selectedTitles = storedKey.mapNotNull { keyToTitleMap[it] }
        // processPreferred runs last, so this index is the section's position after the earlier
        // steps removed other sections.
        val placementIndex = home.indexOfFirst { it.type == "preferredDramas" }
        // postValue is used because this runs on a computation thread.
        internalSelectedChipKeys.postValue(storedKey)
        amplitudeTracker.trackPageView(
            pageType = "home",
            contentNameList = items.map { item -> item.dramaName ?: "" }.toTypedArray(),
            filter = selectedTitles.toTypedArray(),
            actionTrigger = "initial",
            filterCount = selectedTitles.size.toDouble(),
            placementIndex = placementIndex.toDouble(),
            placementTitle = section.title,
            placementType = section.type
        )
        val result = preferSection?.copy(options =  options, dramas = items)
            ?: PreferredDramas(
                title =  section.title ?: "",
                type = section.type ?: "",
                placementIndex = placementIndex.toString(),
                options = options,
                dramas =  items
            )
        handlePreferred(result)
    }

    private fun processSchedule(home: MutableList<FeedSection>, schedule: Schedule?, favorites: List<EpisodeCopy>) {
        // 有時間表資料
        if (schedule != null && !schedule.info.isNullOrEmpty()) {
            processSchedule(schedule, favorites)
            return
        }
        // 沒有時間表資料
        // 則移除首頁時間表資料
        home.removeAll { it.type == "schedule"}
    }

    private fun processQuavoNiaBanner(
        home: MutableList<FeedSection>,
        quavoNiaBanner: List<QuavoNiaBanner>
    ) {
        // 有外廣、內廣資料
        if (quavoNiaBanner.isNotEmpty()) {
            // Banners are non-empty only when fetchQuavoNiaBanner found a banner section, so index
            // is at least 0. [A, banner, B, banner] becomes [A, new banner, B], with one fresh
            // section at the first position.
            val index = home.indexOfFirst { it.type == "quavoNiaHomepageBanner"}
            home.removeAll { it.type == "quavoNiaHomepageBanner" }
            home.add(
                index,
                FeedSection().apply {
                    type = "quavoNiaHomepageBanner"
                }
            )
            // 外廣、內廣資料加入
            handleQuavoNiaBanner(quavoNiaBanner)
            return
        }
        // 則移除外廣、內廣資料
        home.removeAll { it.type == "quavoNiaHomepageBanner"}
    }

    private fun processSubBanner(home: MutableList<FeedSection>, subBanner: SubBanner?) {
        // A cached proclamation marked for home display takes the place of the ad sub banner. The
        // section is removed only when neither is present.
        val proclamation: Proclamation? = staticDataRepo.getCachedProclamation()
        // 口號存在
        val result = if (proclamation != null && proclamation.homeDisplay) {
            SubBanner(proclamation = proclamation, quavoNia = null)
        } else {
            subBanner
        }
        // 外廣內廣和口號都不存在
        if (result?.proclamation == null && result?.quavoNia == null) {
            // 則移除口號資料和外廣內廣資料
            home.removeAll { it.type == "subBanner"}
        }
        // The result is published even when the section was removed. It is never null here,
        // because fetchQuavoNiaSubBanner always returns a SubBanner.
        handleSubBanner(result)
    }

    private fun processWatchHistory(home: MutableList<FeedSection>, watchHistory: List<DramaInfoCopy>) {
        // 沒有觀看紀錄
        if (watchHistory.isEmpty()) {
            // 則移除首頁觀看紀錄資料
            home.removeAll { it.type == "watchHistory" }
        }
        // The list is published even when empty, so the row clears.
        handleWatchRecords(watchHistory)
    }

    /**
     * The localized schedule category goes first if any favorite's dramaId equals an info's
     * dramaId as a string. Otherwise it goes last.
     */
    private fun processSchedule(schedule: Schedule?, favorites: List<EpisodeCopy>) {
        if (schedule == null) {
            return
        }

        // 找到時間表字串
        val scheduleStr = resourceProvider.getString(R.string.service_index_schedule_category)
        // 找到時間表分類
        val t = schedule.channelList?.toMutableList() ?: mutableListOf()

        // 時間表中是否有收藏的劇
        val hasFav = favorites.isNotEmpty()
            && schedule.info?.any { info ->
                        favorites.any { favorite ->
                            favorite.dramaId == info.dramaId.toString()
                        }
                    } == true
        // targetIndex is computed from the size before any removal. For the "move" branch that can
        // be one past the end after removal.
        val targetIndex = if (hasFav) 0 else t.size

        // 如果沒加過，加上時間表分類
        if (!t.contains(scheduleStr)) {
            t.add(targetIndex, scheduleStr)
        } else {
            // 如果有加過，就移動
            t.remove(scheduleStr)
            // Example with no favorites: [X, S, Y] gives targetIndex 3, removing S gives [X, Y],
            // and min(3, 2) places it at 2, giving [X, Y, S]. With a favorite, S moves to index 0.
            t.add(min(targetIndex, t.size),scheduleStr)
        }
        // t is a new list from toMutableList, so the incoming schedule's channelList is left
        // unchanged.
        handleSchedule(schedule.copy(channelList = t))
    }
}
