/*
 * Backs the personal account screen by turning member, profile, watch-record, offline and
 * smart-channel data into MutableLiveData fields the screen observes. Data flows from the member
 * stream and Rx repositories into handle*Change helpers, which set each LiveData on the main
 * dispatcher. Click handlers either navigate, mostly sending logged-out users to login, or post a
 * one-shot AccountState followed by Idle so each event is seen once. screenStart limits network
 * reloads using the fetch timestamps, which restoreData zeroes on logout or when the user is not a
 * Member, and every Rx subscription kept by this class is added to disposables.
 */
package com.welsavo.app.brivetec.ui.personal

import app.profile.api.ProfileApi
import app.tracking2.AnalyticsEvents
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cast.CastConnector
import app.cast.CastPlayableLoader
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.playback.PlaybackCompletionAction
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import com.welsavo.app.brivetec.entity.user.Member
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import app.router.DispatcherProvider
import app.drama4.DramaRepository
import app.drama4.toDramaEntityFromDramaInfo
import drm.DrmKeySource
import app.error.ErrorInfoMapper
import app.event2.ButtonSourceEvent
import app.event2.ContentAction
import app.event2.ContentOpen
import app.event2.ContentSelection
import event.CouponClickEvent
import app.event2.AppIdCopyEvent
import app.event2.PagePlayback
import app.event2.AppIdClickEvent
import app.event2.AccountLinkClickEvent
import app.ext.addTo
import app.drama3.DramaInfoCopy
import kotlin.math.abs
import kotlinx.coroutines.launch
import app.logging.Logger
import app.brivetec.player.CastConnectionChecker
import app.brivetec.player.MemberManager
import app.navigation.Navigator
import offline.OfflineRepository
import app.platform.AccountInfo
import app.platform.DeviceInfo
import app.platform.Identity
import app.platform.ResourceProvider
import app.playback.PlaybackApi
import app.settings.preference.Preferences
import app.route.Route
import app.callevex.QuavoNiaService
import app.user.AccountState
import app.user.LoadState
import app.user.RefreshState
import app.user.UserIdentify
import app.user.ViewData
import app.subtitle.repository.SubtitleSettingsRepository
import useragent.UserAgentProbe
import app.support.isNotNullOrEmpty
import app.support.getVersionCode
import app.sync.WatchRecordRepository

/**
 * The dispatcher provider is not stored as a property here; the handle*Change helpers reach
 * coroutinesDispatcherProvider through BaseViewModel, which receives it below.
 */
class PersonalViewModel(
    private val amplitudeTracker: AnalyticsEvents,
    private val router: Navigator,
    private val accessTokenProvider: AccountInfo,
    private val appInfoProvider: DeviceInfo,
    private val lineTvIdProvider: Identity,
    private val resourceProvider: ResourceProvider,
    private val accountRepo: ProfileApi,
    private val dramaRepo: DramaRepository,
    private val drmRepo: DrmKeySource,
    private val offlineRepo: OfflineRepository,
    private val playbackRepo: PlaybackApi,
    private val watchRecordRepo: WatchRecordRepository,
    private val quavoNiaRepo: QuavoNiaService,
    private val subtitleSettingsRepo: SubtitleSettingsRepository,
    private val memberManager: MemberManager,
    private val castManager: CastConnectionChecker,
    private val castWrapper: CastConnector,
    private val errorTransformer: ErrorInfoMapper,
    coroutinesDispatcherProvider: DispatcherProvider,
    private val preference: Preferences,
) : BaseViewModel(coroutinesDispatcherProvider) {

    companion object {
        /**
         * screenStart reloads the profile only when at least 5 * 60 * 1000 = 300000 ms have passed
         * since the last successful profile fetch.
         */
        private const val AUTO_RELOAD_PROFILE_TIME_MILLISECOND = 5 * 60 * 1000L // 5 minutes
        /**
         * Remote watch records are reloaded by screenStart only after 60 * 60 * 1000 = 3600000 ms
         * since the last successful remote fetch.
         */
        private const val AUTO_RELOAD_WATCH_RECORD_TIME_MILLISECOND = 60 * 60 * 1000L // 1 hour
        /**
         * Cooldown used by traceQuavoNiaImpression, so impression URLs fire at most once per 2000
         * ms.
         */
        private const val SMART_CHANNEL_IMPRESSION_TIME_MILLISECOND = 2 * 1000L // 2 seconds

        const val EXTRA_FETCH_PROFILE_TIMESTAMP_MILLISECOND = "extra_fetch_profile_timestamp_millisecond"
        const val EXTRA_FETCH_WATCH_RECORD_TIMESTAMP_MILLISECOND = "extra_fetch_watch_record_timestamp_millisecond"
    }

    private val TAG = PersonalViewModel::class.java.simpleName

    /**
     * Subscribes to the member stream as soon as the view model is built; each emission rebuilds
     * viewData and refetches the smart channel.
     */
    init {
        registerUserObservable()
    }

    /**
     * Backing field for quavoNia, written only through handleQuavoNiaChange and read directly by
     * the click, close and impression handlers.
     */
    private val internalQuavoNia = MutableLiveData<QuavoNia?>()
    val couponBadgeVisible = MutableLiveData<Boolean>()
    val updateAvailable = MutableLiveData<Boolean>()
    val watchRecords = MutableLiveData<List<DramaInfoCopy>>()
    val viewData = MutableLiveData<ViewData>()
    val profileState = MutableLiveData<RefreshState>()
    val watchRecordState = MutableLiveData<LoadState>()
    /**
     * Carries one-shot screen events; every handler that posts an event posts Idle right after, so
     * an observer attaching later sees Idle instead of replaying the event.
     */
    val flowState = MutableLiveData<AccountState>()
    /**
     * Read-only view of internalQuavoNia, so only this class can change the current channel.
     */
    val quavoNia: LiveData<QuavoNia?> = internalQuavoNia

    /**
     * Do we have offline files.
     */
    private var hasOffline = false

    /**
     * The timestamp value used to decide whether to fetch profiles from remotes.
     */
    var fetchProfileTimestampMillisecond = 0L

    /**
     * The timestamp value used to decide whether to fetch watch records from remotes.
     */
    var fetchWatchRecordTimestampMillisecond = 0L

    /**
     * The timestamp of smart channel impression.
     */
    var quavoNiaImpressionTimestampMillisecond = 0L

    /**
     * Seeds every LiveData so observers get a defined value before any fetch completes.
     */
    init {
        // Prepare initial data.
        couponBadgeVisible.value = preference.getBoolean("personal_coupon_badge_visible", false)
        // The update flag is true only when the stored version code is strictly greater than the
        // installed one. For example, stored 120 with installed 118 gives true, and the default 0
        // gives false for any non-negative installed code.
        updateAvailable.value = preference.getInt("latest_app_update_available_version_code", 0) > App.appContext.getVersionCode()
        watchRecords.value = emptyList()
        // This is the same logged-out ViewData that registerUserObservable builds for a non-Member
        // user, so the first frame matches the logged-out layout.
        viewData.value = ViewData(false, purchaseText = resourceProvider.getString(R.string.user_info_generic_desc), appVersion = appInfoProvider.appVersion.orEmpty())
        profileState.value = RefreshState.Empty
        watchRecordState.value = LoadState.Empty
        flowState.value = AccountState.Idle
    }

    /**
     * Resets the background, per-drama settings and size for subtitles. It is called only from the
     * success callback of confirmLogout, and each completion is tied to disposables.
     */
    private fun deleteRememberedSubtitleSettings() {
        subtitleSettingsRepo.resetBackground().subscribe().addTo(disposables)
        subtitleSettingsRepo.clearDramaSettings().subscribe().addTo(disposables)
        subtitleSettingsRepo.resetSubtitleSize().subscribe().addTo(disposables)
    }

    /**
     * Reads at most 15 summaries for the current user from the local store. On error, the list is
     * replaced with an empty one, so records shown for an earlier state do not linger.
     */
    private fun fetchLocalWatchRecords() {
        watchRecordRepo
            .fetchAllSummaries(memberManager.user.getId(), 15)
            .subscribe(
                ::handleWatchRecordsChange,
                { error ->
                    Logger.w(TAG, "Fetch local watch records occur exception.", error)
                    handleWatchRecordsChange(emptyList())
                }
            )
            .addTo(disposables)
    }

    /**
     * Only updates hasOffline, which logoutClick reads to decide whether to show the logout hint.
     * On error the previous value is kept.
     */
    private fun fetchOffline() {
        offlineRepo.getAllOfflineEpisodes()
            .subscribe(
                { episodes ->
                    hasOffline = episodes.isNotNullOrEmpty()
                },
                { error ->
                    Logger.w(TAG, "Fetch offline occur exception.", error)
                }
            )
            .addTo(disposables)
    }

    /**
     * profileState goes to Ready on subscribe, then Refreshing on success or Failed on error, and
     * doFinally then posts Empty. The timestamp is only stamped on success, so after a failure the
     * next screenStart finds it stale and tries again.
     */
    private fun fetchProfile() {
        accountRepo.getUserInfo()
            .doOnSubscribe { handleProfileStateChange(RefreshState.Ready) }
            .doFinally { handleProfileStateChange(RefreshState.Empty) }
            .subscribe(
                {
                    // Update the timestamp.
                    fetchProfileTimestampMillisecond = System.currentTimeMillis()

                    handleProfileStateChange(RefreshState.Refreshing)
                },
                { error ->
                    Logger.w(TAG, "Fetch profile occur exception.", error)
                    handleProfileStateChange(RefreshState.Failed(errorTransformer.toErrorInfo(error)))
                }
            )
            .addTo(disposables)
    }

    /**
     * Follows the same state sequence as fetchProfile, but with LoadState. A successful result of
     * up to 15 items replaces watchRecords, and a failure leaves the timestamp unchanged so
     * screenStart retries.
     */
    private fun fetchRemoteWatchRecords() {
        watchRecordRepo
            .fetchHistory(memberManager.user.getId(), 15)
            .doOnSubscribe { handleWatchRecordStateChange(LoadState.Ready) }
            .doFinally { handleWatchRecordStateChange(LoadState.Empty) }
            .subscribe(
                { items ->
                    // Update the timestamp.
                    fetchWatchRecordTimestampMillisecond = System.currentTimeMillis()

                    handleWatchRecordStateChange(LoadState.Loading)
                    handleWatchRecordsChange(items)
                },
                { error ->
                    Logger.w(TAG, "Fetch remote watch records occur exception.", error)
                    handleWatchRecordStateChange(LoadState.Failed(errorTransformer.toErrorInfo(error)))
                }
            )
            .addTo(disposables)
    }

    /**
     * Calls fetchChannels with this fixed identifier, the current user id and two nulls. Only the
     * first channel returned is published; an empty list or an error leaves the current channel
     * unchanged.
     */
    private fun fetchQuavoNia() {
        val quavoNiaOrdinary = "00000000-0000-0000-0000-000000000000"

        quavoNiaRepo
            .fetchChannels(quavoNiaOrdinary, memberManager.user.getId(), null, null)
            .subscribe(
                { channels ->
                    channels.firstOrNull()?.let { channel ->
                        handleQuavoNiaChange(channel)
                    }
                },
                { error ->
                    Logger.w(TAG, "Fetch smart channels occur exception.", error)
                }
            )
            .addTo(disposables)
    }

    /**
     * Requests each URL with one UserAgentProbe. An exception on one URL is logged at info level
     * and the remaining URLs are still requested.
     */
    private fun fireTrackingUrl(urls: List<String>) {
        val userAgentProbe = UserAgentProbe()
        urls.forEach { url ->
            try {
                userAgentProbe.requestUrl(url)
            } catch (e: Exception) {
                Logger.i(TAG, "Fire invalid url tracking occur exception. ", e)
            }
        }
    }

    /**
     * Every handle*Change helper sets its LiveData inside a coroutine launched on the provider's
     * main dispatcher, so Rx callbacks on any thread can publish through them.
     */
    private fun handleFlowStateChange(c: AccountState) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) { flowState.value = c }
    }

    private fun handleProfileStateChange(c: RefreshState) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) { profileState.value = c }
    }

    private fun handleQuavoNiaChange(c: QuavoNia?) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) { internalQuavoNia.value = c }
    }

    private fun handleViewDataChange(c: ViewData) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) { viewData.value = c }
    }

    private fun handleWatchRecordStateChange(c: LoadState) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) { watchRecordState.value = c }
    }

    private fun handleWatchRecordsChange(c: List<DramaInfoCopy>) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) { watchRecords.value = c }
    }

    /**
     * A Member user gets a logged-in ViewData; any other value triggers restoreData and the
     * default logged-out ViewData. For a VIP member the badge is ic_vip_gold and the name and
     * description are the VIP strings; otherwise the badge is 0 and the generic strings are used.
     * Each emission also refetches the smart channel. An error is only logged, and under Rx rules
     * the stream then emits nothing further.
     */
    private fun registerUserObservable() {
        memberManager.userObservable.subscribe(
            { user ->
                val d: ViewData =
                    when (user) {
                        is Member -> {
                            val vipBadge = if (user.isVip()) R.drawable.ic_vip_gold else 0
                            val vipName = if (user.isVip()) R.string.user_info_vip else R.string.user_info_generic
                            val identity = UserIdentify(resourceProvider.getColor(R.color.black_1900), vipBadge, resourceProvider.getString(vipName))
                            val desc = if (user.isVip()) resourceProvider.getString(R.string.user_info_vip_desc) else resourceProvider.getString(R.string.user_info_generic_desc)
                            // The account counts as integrated when more than one identity
                            // provider is linked.
                            val integrated = user.getIdentityProviders().size > 1
                            ViewData(true, user.getPictureUrl(), identity, user.getName(), user.isVip(), desc, integrated, appInfoProvider.appVersion.orEmpty())
                        }
                        else -> {
                            restoreData()
                            ViewData(false, purchaseText = resourceProvider.getString(R.string.user_info_generic_desc), appVersion = appInfoProvider.appVersion.orEmpty())
                        }
                    }
                handleViewDataChange(d)
                fetchQuavoNia()
            },
            { error -> Logger.e(TAG, "Register user observable occur exception.", error) }
        ).addTo(disposables)
    }

    /**
     * Zeroing the timestamps makes the next screenStart reload both sources, because the current
     * time minus 0 is far above either threshold.
     */
    private fun restoreData() {
        handleWatchRecordsChange(emptyList())
        fetchProfileTimestampMillisecond = 0L
        fetchWatchRecordTimestampMillisecond = 0L
        hasOffline = false
    }

    fun appVersionClick() {
        router.showDownloads()
    }

    /**
     * Login-gated handlers like this one open their target only when the member manager reports a
     * login; otherwise they open the login screen.
     */
    fun childLockClick() {
        if (memberManager.isLoggedIn) {
            router.showHelp()
        } else {
            router.showLogin()
        }
    }

    /**
     * Fetches at most 15 summaries for this one drama on the io scheduler, and Loading and Idle
     * bracket the request in flowState. On success, it posts ContentSelection, replaces the whole
     * watchRecords list with the returned items and posts WatchRecordDeleted; on failure, it posts
     * ServerError built from the error.
     */
    fun confirmDeleteWatchRecord(data: DramaInfoCopy) {
        watchRecordRepo
            .fetchSummariesForDramas(memberManager.user.getId(), arrayOf(data.dramaId), 15)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .doOnSubscribe { handleFlowStateChange(AccountState.Loading) }
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .doFinally { handleFlowStateChange(AccountState.Idle) }
            .subscribe(
                { items ->
                    MobileEventReceiver.instance.post(ContentSelection(data.dramaId, data.poster))
                    handleWatchRecordsChange(items)
                    handleFlowStateChange(AccountState.WatchRecordDeleted)
                },
                { error ->
                    Logger.w(TAG, "Delete watch record occur exception.", error)
                    handleFlowStateChange(AccountState.ServerError(errorTransformer.toErrorInfo(error)))
                }
            )
            .addTo(disposables)
    }

    /**
     * The member's local data is cleared when the logout ends, whatever its outcome (a failure is
     * only logged by the member manager); cached data is then cleared before the logged-out state
     * (Loading, which the fragment handles as logged out) is posted. Idle follows so the LiveData
     * does not replay it to a later observer.
     */
    fun confirmLogout() = memberManager.logout(
        success = { deleteRememberedSubtitleSettings() },
        finish = {
            restoreData()
            handleFlowStateChange(AccountState.Loading)
            handleFlowStateChange(AccountState.Idle)
        }
    )

    /**
     * Posts the current user id as a one-shot LoggedInUser event, then Idle.
     */
    fun copyIdClick() {
        MobileEventReceiver.instance.post(AppIdCopyEvent())
        handleFlowStateChange(AccountState.LoggedInUser(memberManager.user.getId()))
        handleFlowStateChange(AccountState.Idle)
    }

    fun couponClick() {
        if (memberManager.isLoggedIn) {
            MobileEventReceiver.instance.post(CouponClickEvent())
            router.showMyList()
        } else {
            router.showLogin()
        }
    }

    fun customerServiceClick() {
        router.openWebUrl(resourceProvider.getString(R.string.personal_customer_service_url))
    }

    fun downloadsClick() {
        if (memberManager.isLoggedIn) {
            router.showProfile()
        } else {
            router.showLogin()
        }
    }

    fun favoriteClick() {
        if (memberManager.isLoggedIn) {
            router.showRanking()
        } else {
            router.showLogin()
        }
    }

    fun feedbackClick() = router.showFeedback()

    /**
     * For a logged-in user, posts the id in a one-shot UserChanged event followed by Idle;
     * otherwise opens login.
     */
    fun inquireIdClick() {
        if (memberManager.isLoggedIn) {
            MobileEventReceiver.instance.post(AppIdClickEvent())
            handleFlowStateChange(AccountState.UserChanged(memberManager.user.getId()))
            handleFlowStateChange(AccountState.Idle)
        } else {
            router.showLogin()
        }
    }

    fun integrateClick() {
        if (memberManager.isLoggedIn) {
            MobileEventReceiver.instance.post(AccountLinkClickEvent())
            router.dismissAll()
        } else {
            router.showLogin()
        }
    }

    fun loginClick() {
        router.showLandingPortal(requestCode = 5495)
    }

    /**
     * The hint string is included only when fetchOffline last found offline episodes; otherwise
     * CheckLogout carries null.
     */
    fun logoutClick() {
        val hint = if (hasOffline) resourceProvider.getString(R.string.personal_logout_hint) else null
        handleFlowStateChange(AccountState.CheckLogout(hint))
        handleFlowStateChange(AccountState.Idle)
    }

    fun ownershipClick() {
        if (memberManager.isLoggedIn) {
            router.showSplash()
        } else {
            router.showLogin()
        }
    }

    fun purchase3rdPartySubscriptionsClick() {
        router.show3rdPartySubscriptions("personal_info_page_others_tab")
    }

    fun purchaseClick() {
        router.showPurchase("personal_info_page_others_tab", "PERSONAL_INFO_PAGE")
    }

    fun recordClick() {
        if (memberManager.isLoggedIn) {
            router.showLogout()
        } else {
            router.showLogin()
        }
    }

    fun recordInfoClick(position: Int, data: DramaInfoCopy) {
        MobileEventReceiver.instance.post(ContentOpen(data.dramaId, data.poster))
        // A null poster is passed to the router as an empty string.
        router.showDramaInfo(data.dramaId, data.poster ?: "")
    }

    fun recordItemClick(position: Int, data: DramaInfoCopy) {
        // Analytics.
        MobileEventReceiver.instance.post(ContentAction(data.dramaId, data.poster))
        // The last argument uses integer division, so a playCount of 95500 is reported as 95.
        MobileEventReceiver.instance.post(PagePlayback("user_histories", data.dramaId, data.updatedCount.toString(), data.playCount / 1000))

        val dramaId = data.dramaId
        // The cast subtitle is the drama summary, or this episode title built from updatedCount
        // when the summary is null.
        val episodeTitle = resourceProvider.getString(R.string.player_episode, data.updatedCount)
        val episodeSubtitle = data.summary ?: episodeTitle

        // checkConnection receives two callbacks. The first gets a session and drama and loads the
        // episode onto it, with flowState set to Banned on subscribe and on success, Idle in
        // doFinally, and NetworkError on failure. The second opens the official player at
        // updatedCount with auto-play of the next episode.
        castManager.checkConnection(
            castWrapper,
            memberManager,
            dramaRepo,
            dramaId,
            { session, drama ->
                CastPlayableLoader.load(
                    session,
                    memberManager.user.getId(),
                    dramaId,
                    drama.toDramaEntityFromDramaInfo(),
                    data.updatedCount,
                    episodeSubtitle,
                    dramaRepo,
                    drmRepo,
                    playbackRepo,
                    watchRecordRepo,
                    accessTokenProvider,
                    lineTvIdProvider
                )
                    .doOnSubscribe { handleFlowStateChange(AccountState.Banned) }
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .doFinally { handleFlowStateChange(AccountState.Idle) }
                    .subscribe(
                        { handleFlowStateChange(AccountState.Banned) },
                        { error ->
                            Logger.e(TAG, "Video throw to cast occur exception.", error)
                            handleFlowStateChange(AccountState.NetworkError(errorTransformer.toErrorInfo(error)))
                        }
                    )
            },
            { router.showPlayerOfficial(dramaId, data.updatedCount, 5490, playbackCompletionAction = PlaybackCompletionAction.AutoPlayNext) }
        )
    }

    fun redeemCodeClick() {
        if (memberManager.isLoggedIn) {
            router.showRedeemCode()
        } else {
            router.showLogin()
        }
    }

    /**
     * Unlike screenStart, this reloads the profile and both watch-record sources unconditionally,
     * ignoring the timestamps.
     */
    fun refresh() {
        amplitudeTracker.trackRefresh()

        fetchProfile()
        fetchLocalWatchRecords()
        fetchRemoteWatchRecords()
    }

    /**
     * For a logged-in user, local records and offline status always reload, while remote loads
     * depend on elapsed time. For example, a profile fetched 180000 ms ago is skipped because it
     * is below 300000, and watch records fetched 3660000 ms ago reload. abs also treats a
     * timestamp ahead of the clock by its distance. When logged out and consumePending returns
     * true, Timeout is posted once and then Idle.
     */
    fun screenStart() {
        if (memberManager.isLoggedIn) {
            // Always refresh local watch records.
            fetchLocalWatchRecords()

            // Compare timestamp for profiles and watch records.
            val currentTime = System.currentTimeMillis()
            if (abs(currentTime - fetchProfileTimestampMillisecond) >= AUTO_RELOAD_PROFILE_TIME_MILLISECOND) {
                fetchProfile()
            }
            if (abs(currentTime - fetchWatchRecordTimestampMillisecond) >= AUTO_RELOAD_WATCH_RECORD_TIME_MILLISECOND) {
                fetchRemoteWatchRecords()
            }

            // Also, check whether any offline files or not.
            fetchOffline()
        } else if (memberManager.consumePending()) {
            handleFlowStateChange(AccountState.Timeout)
            handleFlowStateChange(AccountState.Idle)
        }
    }

    fun screenVisible() {
        amplitudeTracker.trackScreenVisible(App.pendingDestinationFor(Route.SettingsRoute))
    }

    /**
     * Does nothing when no channel is set; otherwise it fires the click URLs and then opens the
     * destination externally as a non-shareable link.
     */
    fun quavoNiaClick() {
        internalQuavoNia.value?.let {
            fireTrackingUrl(it.clickUrls)
            router.openLink(it.destinationUrl, shareable = false, external = true)
        }
    }

    fun quavoNiaClose() {
        // The close URLs fire only when a channel is present, but the channel is cleared in both
        // cases.
        internalQuavoNia.value?.let {
            fireTrackingUrl(it.closeUrls)
        }
        handleQuavoNiaChange(null)
    }

    fun tracePurchaseClickEvent(buttonTitle: String) {
        MobileEventReceiver.instance.post(ButtonSourceEvent(buttonTitle, "PERSONAL_INFO_PAGE"))
    }

    /**
     * A call at 10000 ms sets the next allowed time to 12000. A call at 11000 then returns early,
     * and one at 12000 passes because the check is strictly less-than. The cooldown advances even
     * when no channel is set.
     */
    fun traceQuavoNiaImpression() {
        val currentTime = System.currentTimeMillis()
        if (currentTime < quavoNiaImpressionTimestampMillisecond) return

        // Calculate next impression time.
        quavoNiaImpressionTimestampMillisecond = currentTime + SMART_CHANNEL_IMPRESSION_TIME_MILLISECOND

        // Start impression traceable.
        internalQuavoNia.value?.let { fireTrackingUrl(it.impressionUrls) }
    }

    fun userProfileEditClick() = router.showHelpCenter()
}
