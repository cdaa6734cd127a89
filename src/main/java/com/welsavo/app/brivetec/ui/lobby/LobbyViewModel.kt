package com.welsavo.app.brivetec.ui.lobby

import app.profile.api.ProfileApi
import app.tracking2.AnalyticsEvents
import android.content.ActivityNotFoundException
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.model.Announcement
import app.campaign3.CampaignRepository
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModelNew
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.entity.solvivio.RenewalEligibility
import com.welsavo.app.brivetec.entity.solvivio.RenewalSource
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.app.brivetec.tracker.events.EpisodeWatchEvent
import com.welsavo.app.brivetec.ui.policy.PolicyMode
import com.welsavo.tracker.EventReceiver
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.gson.Gson
import app.coupon.CouponRepository
import app.ext.addTo
import app.error.ErrorInfoMapper
import app.event2.EcLiveEntryClickEvent
import app.event2.VipStatusEvent
import events.ScanClickEvent
import app.event2.SearchButtonClick
import events.ToolbarVipUpgradeClickEvent
import events.TrialVipDialogNegativeClickEvent
import events.TrialVipDialogPositiveClickEvent
import events.TrialVipExpiredEvent
import app.event2.VideoPlaybackEvent
import events.VipUpgradeDialogClickEvent
import events.VipUpgradeDialogImpressionEvent
import forceupdate.ForceUpdateProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import app.data.livebuy.LivebuyVideoRepository
import app.promo.state.AboveScreenData
import lobbystate.AdState
import lobbystate.DataState
import app.promo.state.DoublePayState
import app.promo.state.ExpiryPrompt
import lobbystate.SceneEvent
import lobbystate.SceneState
import lobbystate.ToolbarData
import app.brivetec.player.MemberManager
import app.torrevan.TorreVanRepository
import app.navigation.Navigator
import app.router.AdTrackingStatus
import app.platform.DeviceInfo
import app.platform.ResourcePathProvider
import purchase2.PurchaseService
import app.solvivio.SolviVioRepository
import app.settings.preference.Preferences
import repository.ContentRepository
import tracking.Tracker
import app.tracking3.CustomEvent
import app.logging.Logger
import util.DimensionUtil.dp
import kotlin.math.abs

/**
 * Lobby screen view model
 *
 * For showing the lobby screen.
 */
class LobbyViewModel(

    // api client
    private val accountRepo: ProfileApi,
    private val campaignRepo: CampaignRepository,
    private val couponRepo: CouponRepository,
    private val db: BriveTecDatabase,
    private val ecLivebuyRepo: LivebuyVideoRepository,
    private val forceUpdateRepo: ForceUpdateProvider,
    private val torreVanRepo: TorreVanRepository,
    private val purchaseRepo: PurchaseService,
    private val solviVioRepo: SolviVioRepository,
    private val staticDataRepo: ContentRepository,

    // preference wrapper
    private val preference: Preferences,

    // data provider
    private val appInfoProvider: DeviceInfo,
    private val lineTvUrlProvider: ResourcePathProvider,
    private val memberManager: MemberManager,

    // router & receiver
    private val router: Navigator,
    private val eventReceiver: EventReceiver,

    // error transformer
    private val errorTransformer: ErrorInfoMapper,
    private val networkInfoProvider: AdTrackingStatus,
    private val tracker: Tracker,
    private val amplitudeTracker: AnalyticsEvents

) : BaseViewModelNew() {

    // log tag
    private val TAG = LobbyViewModel::class.java.simpleName

    // live data
    private val internalAdState = MutableLiveData<AdState>()
    private val internalDoublePay = MutableLiveData<DoublePayState>()
    private val internalEcLivebuyVideoIds = MutableLiveData<List<String>>()
    private val internalEcLivebuyEntryNoticeVisible = MutableLiveData<Boolean>()
    private val internalDataState = MutableLiveData<DataState>()
    private val internalInformationBadgeVisible = MutableLiveData<Boolean>()
    private val internalPage = MutableLiveData<Pair<Page?, Page>>()
    private val internalPersonalBadgeVisible = MutableLiveData<Boolean>()
    private val internalPersonalCouponBadgeVisible = MutableLiveData<Boolean>()
    private val internalScanVisible = MutableLiveData<Boolean>()
    private val internalSceneEvent = MutableLiveData<SceneEvent>()
    private val internalSceneState = MutableLiveData<SceneState>()
    private val internalSearchVisible = MutableLiveData<Boolean>()
    private val internalToolbarData = MutableLiveData<ToolbarData>()
    private val internalToolbarVipUpgradeVisible = MutableLiveData<Boolean>()
    private val internalToolbarVisible = MutableLiveData<Boolean>()
    private val internalBottomNavigationVisible = MutableLiveData<Boolean>()
    private val internalSolviVio = MutableLiveData<ExpiryPrompt>()

    // internal
    private var clickExitMilliseconds = 0L
    private var ecClicked = false
    private var renewalPopupViewReported = false

    // live data
    /** Ad state live data */
    val adStateLiveData: LiveData<AdState>
        get() = internalAdState
    /** Double pay live data */
    val doublePayLiveData: LiveData<DoublePayState>
        get() = internalDoublePay
    /** EC livebuy video ids live data */
    val ecLivebuyVideoIdsLiveData: LiveData<List<String>>
        get() = internalEcLivebuyVideoIds
    /** EC livebuy entry notice visible live data */
    val ecLivebuyEntryNoticeVisibleLiveData: LiveData<Boolean>
        get() = internalEcLivebuyEntryNoticeVisible
    /** Data state live data */
    val dataStateLiveData: LiveData<DataState>
        get() = internalDataState
    /** Information tab badge visible live data */
    val informationBadgeVisibleLiveData: LiveData<Boolean>
        get() = internalInformationBadgeVisible
    /** Observe the target page when page change event occur */
    val pageLiveData: LiveData<Pair<Page?, Page>>
        get() = internalPage
    /** Personal tab badge visible live data */
    val personalBadgeVisibleLiveData: LiveData<Boolean>
        get() = internalPersonalBadgeVisible
    /** Personal coupon tab badge visible live data */
    val personalCouponBadgeVisibleLiveData: LiveData<Boolean>
        get() = internalPersonalCouponBadgeVisible
    /** Scan visible live data */
    val scanVisibleLiveData: LiveData<Boolean>
        get() = internalScanVisible
    /** Scene event live data */
    val sceneEventLiveData: LiveData<SceneEvent>
        get() = internalSceneEvent
    /** Scene state live data */
    val sceneStateLiveData: LiveData<SceneState>
        get() = internalSceneState
    /** Search visible live data */
    val searchVisibleLiveData: LiveData<Boolean>
        get() = internalSearchVisible
    /** Toolbar data live data */
    val toolbarDataLiveData: LiveData<ToolbarData>
        get() = internalToolbarData
    /** Toolbar VIP upgrade visible live data */
    val toolbarVipUpgradeVisibleLiveData: LiveData<Boolean>
        get() = internalToolbarVipUpgradeVisible
    /** Toolbar visible live data */
    val toolbarVisibleLiveData: LiveData<Boolean>
        get() = internalToolbarVisible
    /** Bottom navigation visible live data */
    val bottomNavigationVisibleLiveData: LiveData<Boolean>
        get() = internalBottomNavigationVisible
    /** Renewal reminder UI snapshot */
    val solviVioLiveData: LiveData<ExpiryPrompt>
        get() = internalSolviVio

    // coroutine flow
    private val renewalHomeTabSelected = MutableStateFlow(true)
    /**
     * These defaults match the initial state set in init: the home page is selected and the
     * activity is not yet in the foreground, so no reminder is checked until the screen reports
     * foreground.
     */
    private val renewalChannelIsRecommend = MutableStateFlow(true)
    private val renewalForeground = MutableStateFlow(false)
    private val renewalEligibility = MutableStateFlow(RenewalEligibility.NOT_SHOW)
    private val renewalDialogShowing = MutableStateFlow(false)
    private val renewalShownRecordVersion = MutableStateFlow(0)
    /**
     * A logged-in user starts as PENDING, so no eligibility request is made until the ownership
     * check at line 330 has finished. A logged-out user starts as CLEAR, because there are no
     * plans to check.
     */
    private val renewalDoublePayCheck = MutableStateFlow(
        if (memberManager.isLoggedIn) DoublePayCheck.PENDING else DoublePayCheck.CLEAR
    )

    // init
    init {
        internalPage.value = null to Page.HOME
        internalToolbarData.value = ToolbarData(2131231757)
        internalToolbarVisible.value = true
        internalScanVisible.value = false
        internalSearchVisible.value = true
        internalBottomNavigationVisible.value = true
        internalInformationBadgeVisible.value = true
        internalPersonalBadgeVisible.value = false
        internalPersonalCouponBadgeVisible.value = false
        internalSceneState.value = SceneState.Concealed
        internalSceneEvent.value = SceneEvent.None
        internalDataState.value = DataState.Empty
        internalAdState.value = AdState.Hidden
        internalEcLivebuyVideoIds.value = listOf()
        internalEcLivebuyEntryNoticeVisible.value = false
        internalToolbarVipUpgradeVisible.value = false
        internalDoublePay.value = DoublePayState(false, false)
        internalSolviVio.value = ExpiryPrompt.HiddenPrompt

        traceOfflineEffect()
        observeDoublePayByAccount()
        observeToolbarVipUpgradeVisible()
        observeSolviVio()
    }

    /** The function for checking force update status */
    private fun checkForceUpdate() {
        forceUpdateRepo.fetchStatus()
            .subscribe({
                // Policies are fetched only when no force update is needed and the user is a
                // member. A forced update blocks the policy dialog.
                if (it.needed) {
                    handleSceneEventChange(SceneEvent.ForceUpdate)
                } else {
                    if (memberManager.user.isMember()) {
                        fetchPolicies()
                    }
                }
            }, {
                Logger.e(TAG, "Check force update occur exception.", it)
            })
            .addTo(disposables)
    }

    /** The function for checking whether the VIP user is eligible for the renewal reminder */
    private fun checkRenewalEligibility() {
        if (memberManager.isLoggedOut || !memberManager.user.isVip()) {
            renewalEligibility.value = RenewalEligibility.NOT_SHOW
            return
        }
        // wait until the double pay check has found no double plans
        if (renewalDoublePayCheck.value != DoublePayCheck.CLEAR) {
            return
        }
        val userId = memberManager.user.getId()
        solviVioRepo.getEligibility(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The request can finish after a logout or an account switch. The result is
                // written only when the same user is still signed in, so one account's eligibility
                // never shows for another.
                if (memberManager.isLoggedIn && memberManager.user.getId() == userId) {
                    renewalEligibility.value = it
                }
            }, {
                Logger.e(TAG, "Check renewal eligibility occur exception.", it)
            })
            .addTo(disposables)
    }

    /**
     * The function for checking scan visibility via target page
     *
     * @param targetPage: The target page
     */
    private fun checkScanVisibility(targetPage: Page) {
        handleScanVisibleChange(targetPage == Page.PERSONAL)
    }

    /**
     * The function for checking search visibility via target page
     *
     * @param targetPage: The target page
     */
    private fun checkSearchVisibility(targetPage: Page) {
        handleSearchVisibleChange(targetPage != Page.INFORMATION)
    }

    /**
     * The function for checking toolbar visibility via target page
     *
     * @param targetPage: The target page
     */
    private fun checkToolbarVisibility(targetPage: Page) {
        handleToolbarVisibleChange(targetPage != Page.CLIPS)
    }

    /** The function for fetching campaigns repository for the campaigns red point */
    private fun fetchCampaigns() {
        campaignRepo.fetchCampaigns()
            .map {
                // Once the cached flag is true it is never overwritten here. The badge then stays
                // on after any later fetch until tabInformationClick clears it, even if the server
                // reports no badge.
                val hasCachedValue = preference.getBoolean("lobby_information_badge_visible", false)
                if (!hasCachedValue) {
                    preference.put("lobby_information_badge_visible", it.badgeVisible)
                }
                return@map it
            }
            .subscribe({
                val isNeedShowed: Boolean = it.badgeVisible
                val cachedValue: Boolean = preference.getBoolean("lobby_information_badge_visible", false)

                handleInformationBadgeVisibleChange(isNeedShowed || cachedValue)
            }, {
                Logger.e(TAG, "Fetch campaign occur exception.", it)
                // A failed fetch hides the badge even when the cached flag is true.
                handleInformationBadgeVisibleChange(false)
            })
            .addTo(disposables)
    }

    /** The function for checking purchased double plans display the tip */
    private fun fetchDoublePay() {
        if (memberManager.isLoggedIn) {
            renewalDoublePayCheck.value = DoublePayCheck.PENDING
            val userId = memberManager.user.getId()

            purchaseRepo.fetchOwnership()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { memberManager.isLoggedIn && memberManager.user.getId() == userId }
                .subscribe({
                    // One plan or none clears the gate for the renewal reminder. Two or more shows
                    // the double pay tip and blocks the reminder. An error also clears the gate,
                    // so a failed request never holds the reminder back for good.
                    if (it.ownerships.size < 2) {
                        handleDoublePay(DoublePayState(isVisible = false, isEnable = false))
                        renewalDoublePayCheck.value = DoublePayCheck.CLEAR
                    } else {
                        handleDoublePay(DoublePayState(isVisible = true, isEnable = true))
                        renewalDoublePayCheck.value = DoublePayCheck.FOUND
                    }
                }, {
                    handleDoublePay(DoublePayState(isVisible = false, isEnable = false))
                    renewalDoublePayCheck.value = DoublePayCheck.CLEAR
                })
                .addTo(disposables)
        }
    }

    /** The function for fetching the EC livebuy videos */
    private fun fetchEcLivebuyVideos() {
        ecLivebuyRepo.load()
            .subscribe({
                val isLastLiveTimeEqualsCache: Boolean =
                    it.lastLiveTime == preference.getString("ec_livebuy_data_update_time", "")
                val isVideoIdsNotEmpty: Boolean = it.videoIds.isNullOrEmpty().not()
                // The notice flag is rewritten only when lastLiveTime differs from the stored one.
                // It becomes true only if the new data has video ids, so a user who has already
                // clicked the entry is not prompted again for the same data.
                if (isLastLiveTimeEqualsCache.not()) {
                    preference.put("ec_livebuy_data_update_time", it.lastLiveTime)
                    preference.put("ec_livebuy_entry_notice_visible", isVideoIdsNotEmpty)
                }
                handleEcLivebuyVideoIdsChange(it.videoIds)
            }, {
                Logger.e(TAG, "Fetch EC Livebuy videos occur exception.", it)
            })
            .let { disposables.add(Disposable.fromAction(it::dispose)) }
    }

    /** The function for fetching privacy and terms repository */
    private fun fetchPolicies() {
        accountRepo.getPolicies()
            .filter { it.isNotEmpty() }
            .subscribe({
                router.showPolicy(PolicyMode.Info, it, 5494)
            }, {
                Logger.e(TAG, "Fetch policies occur exception.", it)
                handleDataStateChange(DataState.Failure(errorTransformer.toErrorInfo(it)))
            })
            .addTo(disposables)
    }

    /** The function for fetching announcement repository */
    private fun fetchRemoteAnnouncements() {
        staticDataRepo.fetchAnnouncements()
            .subscribe({

            }, {
                Logger.e(TAG, "Fetch remote announcements occur exception.", it)
            })
            .addTo(disposables)
    }

    /** The function for fetching faq repository */
    private fun fetchRemoteFaq() {
        staticDataRepo.fetchFaqEnvelope()
            .subscribe({

            }, {
                Logger.e(TAG, "Fetch remote faq occur exception.", it)
            })
            .addTo(disposables)
    }

    /** The function for fetching mission sticker repository */
    private fun fetchRemoteMissions() {
        torreVanRepo.getMissionDetails(memberManager.user.getId())
            .subscribe({
                val completedStickers = torreVanRepo.getCompletedStickers()
                val stickerProgresses = torreVanRepo.getStickerProgresses()

                // A single polling round starts only when the repository holds completed stickers
                // or sticker progress.
                if (completedStickers.isNotEmpty() || stickerProgresses.isNotEmpty()) {
                    App.pollingStart(App.PollingFrequency.ONCE)
                }
            }, {
                Logger.e(TAG, "Fetch remote missions occur exception.", it)
            })
            .addTo(disposables)
    }

    /** The function for fetching proclamation repository */
    private fun fetchRemoteProclamation() {
        staticDataRepo.fetchProclamation()
            .subscribe({

            }, {
                Logger.e(TAG, "Fetch remote proclamation occur exception.", it)
            })
            .addTo(disposables)
    }

    /** The function for fetching purchase backgrounds repository */
    private fun fetchRemotePurchaseBackgrounds() {
        purchaseRepo.fetchPackageGroups()
            .subscribe({

            }, {
                Logger.e(TAG, "Fetch remote purchase backgrounds occur exception.", it)
            })
            .addTo(disposables)
    }

    /** The function for fetching questionnaires repository */
    private fun fetchRemoteQuestionnaires() {
        staticDataRepo.fetchQuestionnaires()
            .subscribe({

            }, {
                Logger.e(TAG, "Fetch remote questionnaires occur exception.", it)
            })
            .addTo(disposables)
    }

    /** The function for fetching account repository */
    private fun fetchUserProfile() {
        accountRepo.getUserInfo()
            .subscribe({

            }, {
                Logger.e(TAG, "Fetch profile occur exception.", it)
                // A profile failure is reported as DataState.Error, which is kept apart from the
                // Failure used for the policy request.
                handleDataStateChange(DataState.Error(errorTransformer.toErrorInfo(it)))
            })
            .addTo(disposables)
    }

    /**
     * The function for handling ad state change
     *
     * @param c: The ad state
     */
    private fun handleAdStateChange(c: AdState) {
        // LiveData.setValue must run on the main thread. The handlers that post through
        // Dispatchers.Main can therefore be called from background Rx callbacks. The handlers that
        // assign directly, such as line 481 or line 577, must only be called on the main thread.
        viewModelScope.launch(Dispatchers.Main) {
            internalAdState.value = c
        }
    }

    /**
     * The function for handling bottom navigation visible change event
     *
     * @param visible: Bottom navigation view status
     */
    private fun handleBottomNavigationVisibleChange(visible: Boolean) {
        internalBottomNavigationVisible.value = visible
    }

    /**
     * The function for handling data state change event
     *
     * @param c: The data state
     */
    private fun handleDataStateChange(c: DataState) {
        viewModelScope.launch(Dispatchers.Main) {
            internalDataState.value = c
        }
    }

    /**
     * The function for handling double pay event
     *
     * @param c: The double pay tip state
     */
    private fun handleDoublePay(c: DoublePayState) {
        internalDoublePay.value = c
    }

    /**
     * The function for handling the EC entry point visible change event
     *
     * @param c: Need to show the Tip will be true, otherwise it will be false
     */
    private fun handleEcLivebuyEntryNoticeVisibleChange(c: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            internalEcLivebuyEntryNoticeVisible.value = c
        }
    }

    /**
     * The function for handling the EC livebuy videos event
     *
     * @param c: The EC livebuy videos
     */
    private fun handleEcLivebuyVideoIdsChange(c: List<String>?) {
        viewModelScope.launch(Dispatchers.Main) {
            internalEcLivebuyVideoIds.value = c
        }
    }

    /**
     * The function for handling information red point visible change event
     *
     * @param c: Need to show the red point will be true, otherwise it will be false
     */
    private fun handleInformationBadgeVisibleChange(c: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            internalInformationBadgeVisible.value = c
        }
    }

    /**
     * The function for handling page change event
     *
     * @param targetPage: The target page
     */
    private fun handlePageChange(targetPage: Page) {
        val currentPage = getCurrentPage()

        internalPage.value = currentPage to targetPage
        renewalHomeTabSelected.value = targetPage == Page.HOME
    }

    /**
     * The function for handling personal red point visible change event
     *
     * @param c: Need to show the red point will be true, otherwise it will be false
     */
    private fun handlePersonalBadgeVisibleChange(c: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            internalPersonalBadgeVisible.value = c
        }
    }

    /**
     * The function for handling personal coupon red point visible change event
     *
     * @param c: Need to show the coupon red point will be true, otherwise it will be false
     */
    private fun handlePersonalCouponBadgeVisibleChange(c: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            internalPersonalCouponBadgeVisible.value = c
        }
    }

    /**
     * The function for handling scan visible change event
     *
     * @param visible: Scan visible status
     */
    private fun handleScanVisibleChange(visible: Boolean) {
        internalScanVisible.value = visible
    }

    /**
     * The function for handling scene event change event
     *
     * @param c: The scene event
     */
    private fun handleSceneEventChange(c: SceneEvent) {
        // Setting the event and then None in the same main-thread task makes each SceneEvent
        // one-shot. Active observers receive the event straight away, while an observer that
        // becomes active later only sees None and never replays it.
        viewModelScope.launch(Dispatchers.Main) {
            internalSceneEvent.value = c
            internalSceneEvent.value = SceneEvent.None
        }
    }

    /**
     * The function for handling scene state change event
     *
     * @param c: The scene state
     */
    private fun handleSceneStateChange(c: SceneState) {
        viewModelScope.launch(Dispatchers.Main) {
            internalSceneState.value = c
        }
    }

    /**
     * The function for handling search visible change event
     *
     * @param visible: Search visible status
     */
    private fun handleSearchVisibleChange(visible: Boolean) {
        internalSearchVisible.value = visible
    }

    /**
     * The function for handling toolbar data change event
     *
     * @param c: Toolbar data
     */
    private fun handleToolbarDataChange(c: ToolbarData) {
        internalToolbarData.value = c
    }

    /**
     * The function for handling toolbar VIP upgrade visible change event
     *
     * @param c: Toolbar VIP upgrade visible status
     */
    private fun handleToolbarVipUpgradeVisibleChange(c: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            internalToolbarVipUpgradeVisible.value = c
        }
    }

    /**
     * The function for handling toolbar visible change event
     *
     * @param visible: Toolbar visible status
     */
    private fun handleToolbarVisibleChange(visible: Boolean) {
        internalToolbarVisible.value = visible
    }

    /**
     * The function for checking target page not equal with current page
     *
     * @param targetPage: Target page
     * @return Target page not equal with current page will be true, otherwise it to be false
     */
    private fun isDifferentWithCurrentPage(targetPage: Page): Boolean {
        return getCurrentPage() != targetPage
    }

    /** The function for checking if the announcement dialog need to show */
    private fun isNeedShowAnnouncementDialog(): Boolean {
        // if the cached announcement is a notification then show the dialog, otherwise nothing to do
        staticDataRepo.getCachedAnnouncement()?.let {
            // Only announcements of type "notification" raise the dialog. Having no cached
            // announcement, or any other type, shows nothing.
            if (it.viewType != "notification") {
                return false
            }
            val shownVersion = preference.getString("announcement_showed_version", "")
            if (!shownVersion.isNullOrEmpty() && shownVersion == appInfoProvider.appVersion.orEmpty()) {
                return false
            }

            handleSceneEventChange(SceneEvent.Announcement(it))
            return true
        }

        return false
    }

    /** The function for checking if the integrate dialog need to show */
    private fun isNeedShowIntegrateDialog(): Boolean {
        val countsRemindIntegrate: Int = preference.getInt("counts_remind_integrate", 0)

        if (!memberManager.isLoggedOut) {
            // only show the integrate dialog once
            if (countsRemindIntegrate < 1) {
                handleSceneEventChange(SceneEvent.IntegrateDialog(countsRemindIntegrate))
                return true
            }
        }

        return false
    }

    /** The function for checking if the trial vip expiry need to show */
    private fun isNeedShowUpgradeTrialVipDialog(): Boolean {
        val now: Long = System.currentTimeMillis()
        val timestampMillisecondOfTrialVipExpired: Long =
            preference.getLong("timestamp_milliseconds_trial_vip_expired", 0L)

        if (!memberManager.user.isVip()) {
            // The stored expiry must be set and already past. It is removed before the event is
            // sent, so the expiry dialog and TrialVipExpiredEvent happen once per stored timestamp
            // and only for non-VIP users.
            if (timestampMillisecondOfTrialVipExpired > 0L && timestampMillisecondOfTrialVipExpired <= now) {
                preference.remove("timestamp_milliseconds_trial_vip_expired")
                eventReceiver.post(TrialVipExpiredEvent())
                handleSceneEventChange(SceneEvent.Expiry(timestampMillisecondOfTrialVipExpired))
                return true
            }
        }

        return false
    }

    /** The function for checking if the upgrade vip dialog need to show */
    private fun isNeedShowUpgradeVipDialog(): Boolean {
        val countsRemindUpgradeVip: Int = preference.getInt("counts_remind_upgrade_vip", 0)

        if (!memberManager.user.isVip()) {
            // This follows the same once-only counter as the integrate dialog:
            // upgradeVipDialogDismiss stores count + 1, so after the first dismissal it is never
            // shown again.
            if (countsRemindUpgradeVip < 1) {
                handleSceneEventChange(SceneEvent.UpgradeVipDialog(countsRemindUpgradeVip))
                return true
            }
        }

        return false
    }

    /**
     * Renewal reminder only belongs to the active VIP lobby home screen.
     */
    private fun isSolviVioOnScreen(): Boolean {
        // This is a synchronous copy of the onScreenFlow condition at line 748. The two must stay
        // in step, or eligibility checks will run in different situations depending on which path
        // triggers them.
        return renewalHomeTabSelected.value &&
            renewalChannelIsRecommend.value &&
            renewalForeground.value
    }

    /**
     * The function for observing double plans in member changed
     */
    private fun observeDoublePayByAccount() {
        // Keyed by user id, so ownership is fetched again only when the signed-in account changes.
        // A logged-out user clears the gate directly instead of calling the repository.
        memberManager.userObservable
            .map { profile ->
                if (memberManager.isLoggedIn) profile.getId() else ""
            }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isEmpty()) {
                    renewalDoublePayCheck.value = DoublePayCheck.CLEAR
                } else {
                    fetchDoublePay()
                }
            }, {
                Logger.e(TAG, "Observe user for double pay occur exception.", it)
            })
            .addTo(disposables)
    }

    /**
     * The function for observing renewal reminder eligibility changed
     */
    private fun observeSolviVio() {
        val onScreenFlow = combine(
            renewalHomeTabSelected,
            renewalChannelIsRecommend,
            renewalForeground
        ) { homeTabSelected, channelIsRecommend, foreground ->
            homeTabSelected && channelIsRecommend && foreground
        }.distinctUntilChanged()

        viewModelScope.launch(Dispatchers.Main) {
            onScreenFlow.collect { onScreen ->
                if (onScreen) {
                    checkRenewalEligibility()
                }
            }
        }

        viewModelScope.launch(Dispatchers.Main) {
            // The shown-record version joins this combine only to force a re-evaluation. Its value
            // is ignored. Dialog state takes precedence over the snackbar, and every emission that
            // is a Snackbar triggers the impression report, which the repository limits to once
            // per user.
            combine(
                onScreenFlow,
                renewalEligibility,
                renewalDialogShowing,
                renewalShownRecordVersion
            ) { onScreen, eligibility, dialogShowing, _ ->
                toSolviVioUiState(onScreen, eligibility, dialogShowing)
            }.collect { state ->
                internalSolviVio.value = state
                if (state is ExpiryPrompt.Snackbar) {
                    reportRenewalSnackbarShown()
                }
            }
        }

        viewModelScope.launch(Dispatchers.Main) {
            renewalDoublePayCheck.collect { check ->
                if (check == DoublePayCheck.CLEAR && isSolviVioOnScreen()) {
                    checkRenewalEligibility()
                }
            }
        }

        // The key includes VIP status, so gaining or losing VIP on the same account also resets
        // the dialog and eligibility. Eligibility is then fetched again if the home screen is
        // showing. Logged-out users map to "" so repeated logged-out emissions are collapsed.
        memberManager.userObservable
            .map { profile ->
                if (memberManager.isLoggedIn) "${profile.getId()}:${profile.isVip()}" else ""
            }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                renewalDialogShowing.value = false
                renewalEligibility.value = RenewalEligibility.NOT_SHOW
                if (isSolviVioOnScreen()) {
                    checkRenewalEligibility()
                }
            }, {
                Logger.e(TAG, "Observe user for renewal reminder occur exception.", it)
            })
            .addTo(disposables)
    }

    /** The function for observing vip status changed for toolbar vip upgrade visible */
    private fun observeToolbarVipUpgradeVisible() {
        memberManager.userObservable
            .map { !it.isVip() }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleToolbarVipUpgradeVisibleChange(it)
            }, {
                Logger.e(TAG, "Observe toolbar vip upgrade visible occur exception.", it)
            })
            .addTo(disposables)
    }

    /**
     * The function for processing toolbar data via target page
     *
     * @param targetPage: Target page
     */
    private fun processToolbarData(targetPage: Page) {
        val toolbarData: ToolbarData = when (targetPage) {
            Page.PERSONAL -> ToolbarData(R.string.text_personal)
            Page.HOME -> ToolbarData(2131231757)
            Page.CLIPS -> ToolbarData(R.string.page_name_eslite)
            Page.INFORMATION -> ToolbarData(R.string.text_information)
        }

        handleToolbarDataChange(toolbarData)
    }

    /**
     * Report the renewal snackbar impression once per user.
     */
    private fun reportRenewalSnackbarShown() {
        if (memberManager.isLoggedOut) return
        val userId = memberManager.user.getId()
        if (solviVioRepo.isSnackbarReported(userId)) return
        // When the eligibility carries no product id, nothing is tracked and the user is not
        // marked as reported. The report is tried again on the next Snackbar emission.
        val productId = renewalEligibility.value.productId ?: return
        amplitudeTracker.trackPlanPurchase(productId)
        solviVioRepo.markSnackbarReported(userId)
    }

    /**
     * The function for mapping renewal eligibility and lifecycle state to display state
     *
     * @param onScreen: Whether the lobby home screen is currently shown
     * @param eligibility: The renewal eligibility
     * @param dialogShowing: Whether the renewal dialog is visible
     * @return display state for the renewal reminder
     */
    private fun toSolviVioUiState(
        onScreen: Boolean,
        eligibility: RenewalEligibility,
        dialogShowing: Boolean
    ): ExpiryPrompt {
        val canShow = eligibility.isShow &&
            !memberManager.isLoggedOut &&
            memberManager.user.isVip()
        if (!canShow) {
            return ExpiryPrompt.HiddenPrompt
        }
        // An open dialog stays open even when the lobby leaves the screen, because onScreen is
        // only checked for the snackbar.
        if (dialogShowing) {
            return ExpiryPrompt.Dialog(
                expiredMonth = eligibility.expiredMonth,
                expiredDay = eligibility.expiredDay,
                imageUrl = eligibility.imageUrl
            )
        }
        val shouldShowSnackbar = onScreen &&
            !solviVioRepo.isShown(memberManager.user.getId())
        return if (shouldShowSnackbar) {
            ExpiryPrompt.Snackbar(
                expiredMonth = eligibility.expiredMonth,
                expiredDay = eligibility.expiredDay
            )
        } else {
            ExpiryPrompt.HiddenPrompt
        }
    }

    /**
     * The function for tracing EC entry click
     *
     * @param buttonLocation: The button location
     */
    private fun traceEcLiveEntryClick(buttonLocation: String) {
        eventReceiver.post(EcLiveEntryClickEvent(buttonLocation))
    }

    /** The function for tracing offline cached events and removing each of them after it is replayed. */
    private fun traceOfflineEffect() {
        // Replay is skipped only when ad tracking is not limited and the ad id is invalid. In
        // every other case the cached rows are sent again.
        if (networkInfoProvider.isAdTrackingLimited().not() && networkInfoProvider.isAdIdValid().not()) {
            return
        }
        // This uses its own IO scope rather than viewModelScope, so the replay keeps running after
        // the view model is cleared.
        CoroutineScope(Dispatchers.IO).launch {
            // effect events
            db.searchDao.getTracksByType("EFFECT").forEach {
                try {
                    val customEvent: CustomEvent? = Gson().fromJson(it.token, CustomEvent::class.java)
                    customEvent?.let { event ->
                        tracker.getTracker(CustomEvent::class.java)
                            .transform { event.clone() }
                            .send(5)
                    }

                    // episode watch event
                    val episodeWatchEvent: EpisodeWatchEvent? = Gson().fromJson(it.refreshToken, EpisodeWatchEvent::class.java)
                    episodeWatchEvent?.let { event ->
                        MobileEventReceiver.instance().post(event)
                    }
                } catch (e: Exception) {
                    // malformed cached events are skipped
                }

                // A row is deleted whether or not parsing succeeded, so a malformed entry is
                // dropped instead of failing again on every launch. Both payloads of a row share
                // one try block, so if the content fails to parse, the extra payload of that row
                // is skipped as well.
                db.searchDao.deleteTrack(it.timestamp)
            }
            // player events
            db.searchDao.getTracksByType("CLOSE_PLAYER").forEach {
                try {
                    // close player event
                    val videoPlaybackEvent: VideoPlaybackEvent? = Gson().fromJson(it.refreshToken, VideoPlaybackEvent::class.java)
                    videoPlaybackEvent?.let { event ->
                        MobileEventReceiver.instance().post(event)
                    }
                } catch (e: Exception) {
                    // malformed cached events are skipped
                }

                db.searchDao.deleteTrack(it.timestamp)
            }
        }
    }

    /** The function for tracing toolbar VIP upgrade click */
    private fun traceToolbarVipUpgradeClick() {
        eventReceiver.post(ToolbarVipUpgradeClickEvent())
    }

    /**
     * The function handle ad enter dismissed or unloaded
     */
    fun adEnterDismissedOrUnloaded() {
        // show only the first dialog that is needed
        if (isNeedShowAnnouncementDialog() || isNeedShowUpgradeTrialVipDialog()) {
            return
        }

        if (isNeedShowUpgradeVipDialog()) {
            return
        }

        isNeedShowIntegrateDialog()
    }

    /**
     * The function for handling announcement dialog dismissed
     */
    fun announcementDialogDismiss() {
        preference.put("announcement_showed_version", appInfoProvider.appVersion.orEmpty())
    }

    /**
     * The function for handling announcement dialog positive button clicked
     *
     * @param announcement: Announcement data
     */
    fun announcementDialogPositiveClick(announcement: Announcement): Boolean {
        val action: String? = announcement.action
        val linkOrId: String? = announcement.linkOrId

        if (action != null && linkOrId != null) {
            when (action) {
                // action: login, open login page
                "login" -> {
                    if (memberManager.isLoggedOut) {
                        router.showLogin()
                    }
                }

                // action: drama, open drama with linkOrId
                "drama" -> router.showDrama(linkOrId, "")

                // action: web, open web url with linkOrId
                "web" -> router.openWebUrl(linkOrId)

                else -> {
                }
            }
        }

        return false
    }

    /** The function for checking app update and personal coupon */
    fun checkAppUpdateAndCoupon() {
        val mAppUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(App.appContext)
        val mAppUpdateInfoTask: Task<AppUpdateInfo> = mAppUpdateManager.appUpdateInfo
        mAppUpdateInfoTask.addOnSuccessListener { info ->
            // cached version code of the latest available app update
            val availableVersionCode = preference.getInt("latest_app_update_available_version_code", 0)
            // cached personal red point visible value
            var lobbyPersonalTabShowed = preference.getBoolean("lobby_personal_badge_visible", false)

            if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) {
                with(preference) {
                    put("latest_app_update_available_version_code", 979)
                    put("lobby_personal_badge_visible", false)
                }
                lobbyPersonalTabShowed = false
            }

            // if new version showed
            if (info.availableVersionCode() > availableVersionCode) {
                with(preference) {
                    put("latest_app_update_available_version_code", info.availableVersionCode())
                    put("lobby_personal_badge_visible", true)
                }
                lobbyPersonalTabShowed = true
            }

            with(memberManager) {
                if (isLoggedIn) {
                    // cached personal coupon red point visible value
                    var appUpdateAndCouponShowed = preference.getBoolean("personal_coupon_badge_visible", false)
                    // personal red point visible value used when fetching coupons fails
                    val appUpdateAndPersonalShowed = lobbyPersonalTabShowed || appUpdateAndCouponShowed
                    couponRepo.fetchCoupons()
                        .map { items ->
                            val publicCouponNumber = preference.getInt("personal_coupon_badge_count", 0)
                            // The coupon badge turns on only when the list has grown beyond the
                            // stored count. For example, a stored 3 with 5 fetched stores 5 and
                            // shows the badge, while a later fetch of 4 changes nothing. Once set,
                            // the visible flag stays until handlePersonalAndCouponBadge clears it.
                            if (items.size > publicCouponNumber) {
                                preference.put("personal_coupon_badge_count", items.size)
                                preference.put("personal_coupon_badge_visible", true)
                                appUpdateAndCouponShowed = true
                            }
                            return@map appUpdateAndCouponShowed
                        }
                        .subscribe({
                            handlePersonalCouponBadgeVisibleChange(it)
                            handlePersonalBadgeVisibleChange(lobbyPersonalTabShowed || it)
                        }, {
                            handlePersonalCouponBadgeVisibleChange(appUpdateAndCouponShowed)
                            handlePersonalBadgeVisibleChange(appUpdateAndPersonalShowed)
                        })
                        .addTo(disposables)
                } else {
                    handlePersonalBadgeVisibleChange(lobbyPersonalTabShowed)
                }
            }
        }
    }

    /** The function for checking EC entry point */
    fun checkEcLivebuyEntryNoticeVisible() {
        val isNotEmpty: Boolean = internalEcLivebuyVideoIds.value?.isNotEmpty() ?: false
        // A flag that has never been written counts as true, so the notice depends only on whether
        // there are video ids until the data is first stored or the entry is clicked.
        val isVisible: Boolean = isNotEmpty && preference.getBoolean("ec_livebuy_entry_notice_visible", true)

        handleEcLivebuyEntryNoticeVisibleChange(isVisible)
    }

    /**
     * The function for handling content view space changed
     *
     * @param validSpace: Valid space
     * @param contentHeight: Content height after keyboard changed
     */
    fun contentViewSpaceChanged(validSpace: Int, contentHeight: Int) {
        // The bottom navigation is shown only while content height stays within dp(120) of the
        // valid space. A larger gap, such as one left by an open keyboard, hides it. The value is
        // written only when it actually changes.
        val diff: Float = abs(validSpace - contentHeight).toFloat()
        val isNeedToShow: Boolean = diff <= dp(KEYBOARD_SHOWN_SPACE_DIFF)
        val isNeedToSet: Boolean = internalBottomNavigationVisible.value != isNeedToShow

        if (isNeedToSet.not()) {
            return
        }
        handleBottomNavigationVisibleChange(isNeedToShow)
    }

    /**
     * The function for tracing EC Livebuy entry clicked
     *
     * @param buttonLocation: The button location
     */
    fun ecClick(buttonLocation: String) {
        // remove record after entry point clicked
        preference.put("ec_livebuy_entry_notice_visible", false)

        // tracker
        traceEcLiveEntryClick(buttonLocation)

        // set to wait closed and get latest ec livebuy packages
        ecClicked = true
        fetchEcLivebuyVideos()
    }

    /**
     * The function for handling force update dialog positive button clicked
     *
     * @return Positive button clicked will be true, otherwise it will be false
     */
    fun forceUpdatePositiveClick(): Boolean {
        router.refresh()
        return true
    }

    /**
     * The function for getting current page of lobby view model
     *
     * @return Current page of lobby view model
     */
    fun getCurrentPage(): Page? {
        return internalPage.value?.second
    }

    /**
     * The function for showing the drama recommendation after the player finished
     *
     * @param aboveScreenData: Data shown above the screen
     */
    fun handleDramaRecommendationAfterPlayerFinish(aboveScreenData: AboveScreenData) {
        handleSceneEventChange(SceneEvent.AboveScreen(aboveScreenData))
    }

    /**
     * The function for clearing personal and coupon red points
     *
     * @param isLogout: Reset the cached coupon count when the user logged out
     */
    fun handlePersonalAndCouponBadge(isLogout: Boolean) {
        // The stored count is reset only on logout, so the next account's coupons are all counted
        // as new. From 0, any non-empty list shows the badge.
        if (isLogout) {
            preference.put("personal_coupon_badge_count", 0)
        }
        preference.put("personal_coupon_badge_visible", false)
        handlePersonalBadgeVisibleChange(false)
        handlePersonalCouponBadgeVisibleChange(false)
    }

    /**
     * The function for handling integrate dialog dismiss
     *
     * @param times: Times the dialog has been shown
     */
    fun integrateDialogDismiss(times: Int) {
        // The stored counter is the shown count plus one, which pushes it to at least 1 and stops
        // isNeedShowIntegrateDialog from showing it again.
        preference.put("counts_remind_integrate", times + 1)
    }

    /** The function for handling integrate dialog positive button clicked */
    fun integrateDialogPositiveClick(): Boolean {
        router.showAccountIntegration()
        return false
    }

    /**
     * The function for handling media route button clicked
     *
     * @return True when the user is not VIP and the need VIP dialog is shown
     */
    fun mediaRouteClick(): Boolean {
        val vip: Boolean = memberManager.user.isVip()
        eventReceiver.post(VipStatusEvent(vip))
        // A non-VIP user gets the need-VIP event, and the method returns true only in that case.
        if (!vip) {
            handleSceneEventChange(SceneEvent.MediaRouteNeedVip)
            return true
        }
        return false
    }

    /**
     * The function for handling cast state changed
     */
    fun onCastStateChanged() {
        // The loading event is emitted only while the scene is visible, so a cast change during
        // the splash has no effect.
        if (internalSceneState.value == SceneState.Visible) {
            handleSceneEventChange(SceneEvent.Loading)
        }
    }

    /**
     * The function for handling double pay tag closed
     */
    fun onDoublePayCloseClick() {
        handleDoublePay(DoublePayState(isVisible = false, isEnable = false))
    }

    /**
     * The function for handling refresh event
     */
    fun onRefresh() {
        fetchRemoteMissions()
        fetchRemoteProclamation()
        fetchEcLivebuyVideos()
    }

    fun solviVioConfirmClick() {
        amplitudeTracker.trackUtmLanding()
        // Resetting the flag lets each opening of the dialog report its view once, however many
        // times solviVioDialogShown is called while it stays open.
        renewalPopupViewReported = false
        renewalDialogShowing.value = true
    }

    fun solviVioDialogDismiss() {
        renewalDialogShowing.value = false
    }

    /**
     * The function for handling renewal reminder dialog shown
     */
    fun solviVioDialogShown() {
        if (memberManager.isLoggedOut) return
        val productId = renewalEligibility.value.productId
        if (!renewalPopupViewReported && productId != null) {
            amplitudeTracker.trackUtmCampaign(productId)
            renewalPopupViewReported = true
        }
        solviVioRepo.markShown(memberManager.user.getId())
        // Bumping this counter is the only way the reminder state is recomputed after markShown,
        // because isShown is read from the repository and is not itself a flow. The combine at
        // line 765 then emits again, and the snackbar turns to Hidden for this user.
        renewalShownRecordVersion.value = renewalShownRecordVersion.value + 1
    }

    /**
     * The function for handling renewal reminder renew button clicked
     */
    fun solviVioRenewClick() {
        amplitudeTracker.trackUtmReferral()
        val eligibility = renewalEligibility.value
        // Only a destination that opened successfully closes the dialog. An UNKNOWN source or a
        // missing activity returns early and leaves the dialog showing. TAP_PAY and LINE_PAY go to
        // the same web page, opened in the browser.
        try {
            when (eligibility.source) {
                RenewalSource.TAP_PAY -> {
                    router.openWebUrl(lineTvUrlProvider.formatPath(2131953295))
                }

                RenewalSource.LINE_PAY -> {
                    router.openWebUrl(lineTvUrlProvider.formatPath(2131953295))
                }

                RenewalSource.GOOGLE_PLAY -> {
                    router.showMyList()
                }

                RenewalSource.APP_STORE -> {
                    router.showProfile()
                }

                RenewalSource.UNKNOWN -> {
                    return
                }
            }
        } catch (error: ActivityNotFoundException) {
            Logger.e(TAG, "Open renewal destination failed.", error)
            return
        }

        renewalDialogShowing.value = false
    }

    /** The function for handling toolbar scan button click */
    fun scanClick() {
        eventReceiver.post(ScanClickEvent())
        router.showSettings()
    }

    /**
     * The function for handling lobby activity created
     *
     * @param hasSavedInstanceState: Activity is recreated from a saved instance state
     * @param intentHasDeepLinkAction: Deep link open application will be true, otherwise it will be false
     */
    fun screenCreate(hasSavedInstanceState: Boolean, intentHasDeepLinkAction: Boolean) {
        if (hasSavedInstanceState || intentHasDeepLinkAction) {
            handleSceneStateChange(SceneState.Visible)
        }

        // Both updates are queued in order on the main thread. Active observers see Shown and then
        // Hidden, and the final value is Hidden.
        handleAdStateChange(AdState.Shown)
        handleAdStateChange(AdState.Hidden)
        checkAppUpdateAndCoupon()
        checkForceUpdate()
        fetchRemoteFaq()
        fetchRemoteQuestionnaires()
        fetchRemoteAnnouncements()
        fetchRemotePurchaseBackgrounds()
        fetchRemoteMissions()
        fetchRemoteProclamation()
        fetchCampaigns()
        if (memberManager.isLoggedIn) {
            fetchUserProfile()
        }
    }

    /**
     * The function for handling lobby activity started
     */
    fun screenStart() {
        if (memberManager.isRefreshing) {
            fetchUserProfile()
        }
        fetchEcLivebuyVideos()
    }

    /** The function for handling toolbar search button click */
    fun searchClick() {
        // The search source is "USER" only from the personal page, and "HOME" from every other
        // page.
        val source: String = when (getCurrentPage() == Page.PERSONAL) {
            true -> "USER"
            false -> "HOME"
        }

        eventReceiver.post(SearchButtonClick(buttonLoc = source))
        router.showHelp()
    }

    /**
     * The function for setting the double plan display the tip
     *
     * @param isVisible: Showing the tip, the value is true
     */
    fun setDoublePayVisible(isVisible: Boolean) {
        // Nothing happens before the first double pay state exists. Only visibility is changed
        // here, and the purchased flag is kept.
        val cachedValue: DoublePayState = internalDoublePay.value ?: return
        handleDoublePay(cachedValue.copy(isVisible = isVisible))
    }

    /** Sync whether the active top content channel is Recommended on the home tab. */
    fun setSolviVioChannelIsRecommend(isRecommend: Boolean) {
        renewalChannelIsRecommend.value = isRecommend
    }

    /** Sync whether lobby activity is currently in the foreground. */
    fun setSolviVioForeground(foreground: Boolean) {
        renewalForeground.value = foreground
    }

    /**
     * The function for setting the current page to the target page
     *
     * @param targetPage: Target page
     * @return True for current page and target page is difference, otherwise it to be false
     */
    fun setTargetPage(targetPage: Page): Boolean {
        // handlePageChange runs last. It reads the current page before overwriting it, which
        // yields the (previous, target) pair and keeps the home-tab flag for the renewal reminder
        // in step.
        return if (isDifferentWithCurrentPage(targetPage)) {
            processToolbarData(targetPage)
            checkToolbarVisibility(targetPage)
            checkScanVisibility(targetPage)
            checkSearchVisibility(targetPage)
            handlePageChange(targetPage)

            true
        } else {
            false
        }
    }

    /**
     * The function for showing livebuy web pages
     */
    fun showEc() {
        // The flag set in ecClick makes this open a page only once per click. The first video id
        // is used, and without any ids the user is sent to the top page.
        if (ecClicked.not()) {
            return
        }

        ecClicked = false

        val videoId: String? = internalEcLivebuyVideoIds.value?.firstOrNull()
        if (videoId != null) {
            val url: String = lineTvUrlProvider.formatPath(2131953293, "android", videoId)
            router.openWebUrl(url)
            return
        }

        router.showTop()
    }

    /**
     * The function for handling splash view dismissed
     */
    fun splashDismiss() {
        // Each call queues its own main-thread coroutine, so observers receive these in call
        // order: Visible, then Loading, Ready and Closed, each followed by None.
        handleSceneStateChange(SceneState.Visible)
        handleSceneEventChange(SceneEvent.Loading)
        handleSceneEventChange(SceneEvent.Ready)
        handleSceneEventChange(SceneEvent.Closed)
    }

    /**
     * The function for handling system back button clicked
     */
    fun systemBackClick() {
        val now: Long = System.currentTimeMillis()

        // The comparison is strict, and the timestamp starts at 0, so the first press always asks
        // to press again. For example, a press at 10000 and another at 11500 dismisses, while a
        // second press at 12500 asks again and restarts the window from 12500.
        if (CLICK_BACK_LEAVE_APP_INTERVAL_MILLISECONDS < now - clickExitMilliseconds) {
            clickExitMilliseconds = now
            handleSceneEventChange(SceneEvent.PressBackAgain)
        } else {
            handleSceneEventChange(SceneEvent.Dismissed)
        }
    }

    /**
     * The function for handling tab clips clicked
     */
    fun tabClipsClick() {
        val targetPage = Page.CLIPS
        val isDifferent: Boolean = setTargetPage(targetPage)

        // Tapping the tab that is already shown does not change pages. It emits PageTarget
        // instead, so the screen can react to the reselect.
        if (isDifferent.not()) {
            handleSceneEventChange(SceneEvent.PageTarget(targetPage))
        }
    }

    /**
     * The function for handling tab home clicked
     */
    fun tabHomeClick() {
        val targetPage = Page.HOME
        val isDifferent: Boolean = setTargetPage(targetPage)

        if (isDifferent.not()) {
            handleSceneEventChange(SceneEvent.PageTarget(targetPage))
        }
    }

    /**
     * The function for handling tab information clicked
     */
    fun tabInformationClick() {
        preference.put("lobby_information_badge_visible", false)
        handleInformationBadgeVisibleChange(false)

        val targetPage = Page.INFORMATION
        val isDifferent: Boolean = setTargetPage(targetPage)

        if (isDifferent.not()) {
            handleSceneEventChange(SceneEvent.PageTarget(targetPage))
        }
    }

    /**
     * The function for handling tab personal clicked
     */
    fun tabPersonalClick() {
        preference.put("lobby_personal_badge_visible", false)
        // Opening the personal tab clears only the update part of its badge. The badge stays on
        // while the coupon badge is still pending.
        handlePersonalBadgeVisibleChange(preference.getBoolean("personal_coupon_badge_visible", false))

        val targetPage = Page.PERSONAL
        val isDifferent: Boolean = setTargetPage(targetPage)

        if (isDifferent.not()) {
            handleSceneEventChange(SceneEvent.PageTarget(targetPage))
        }
    }

    /**
     * The function for handling toolbar VIP upgrade clicked
     */
    fun toolbarVipUpgradeClick() {
        router.showPurchase("", "VIP_HOME_PAGE")
        traceToolbarVipUpgradeClick()
    }

    /** Trace media route signed in and upgrade vip dialog impression */
    fun traceMediaRouteButtonNeedVipDialogImpression() {
        eventReceiver.post(VipUpgradeDialogImpressionEvent("CHROMECAST_HOME_PAGE"))
    }

    /**
     * The function for tracing upgrade VIP dialog clicked
     *
     * @param buttonTitle: Button title
     */
    fun traceVipUpgradeDialogClick(buttonTitle: String) {
        eventReceiver.post(VipUpgradeDialogClickEvent(buttonTitle, "FIRST_OPEN"))
    }

    /** The function for tracing upgrade VIP dialog impression */
    fun traceVipUpgradeDialogImpression() {
        eventReceiver.post(VipUpgradeDialogImpressionEvent("FIRST_OPEN"))
    }

    /** The function for handling upgrade the trial VIP dialog negative button clicked */
    fun upgradeTrialVipDialogNegativeClick(): Boolean {
        eventReceiver.post(TrialVipDialogNegativeClickEvent())
        handleSceneEventChange(SceneEvent.Expired)
        return false
    }

    /** The function for handling upgrade the trial VIP dialog positive button clicked */
    fun upgradeTrialVipDialogPositiveClick(): Boolean {
        eventReceiver.post(TrialVipDialogPositiveClickEvent())
        router.showPurchase("")
        return false
    }

    /**
     * The function for handling upgrade VIP dialog dismiss
     *
     * @param times: Times of user read
     */
    fun upgradeVipDialogDismiss(times: Int) {
        preference.put("counts_remind_upgrade_vip", times + 1)
    }

    /** The function for handling upgrade vip dialog positive button clicked */
    fun upgradeVipDialogPositiveClick(): Boolean {
        router.showPurchase("first_open", "FIRST_OPEN")
        return false
    }

    /**
     * Describes the page of lobby
     */
    enum class Page {
        /** Home page */
        HOME,

        /** Clips page */
        CLIPS,

        /** Information page */
        INFORMATION,

        /** Personal page */
        PERSONAL,
    }

    companion object {
        /** Interval of duration to exit application since first click back */
        private const val CLICK_BACK_LEAVE_APP_INTERVAL_MILLISECONDS = 2000

        /** The space difference for the lobby show and hide the bottom navigation view via keyboard */
        private const val KEYBOARD_SHOWN_SPACE_DIFF = 120F
    }

    /** Progress of the double plan check that gates the renewal reminder */
    private enum class DoublePayCheck {
        PENDING, CLEAR, FOUND
    }
}
