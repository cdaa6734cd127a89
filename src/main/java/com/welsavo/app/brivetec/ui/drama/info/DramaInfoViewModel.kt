/*
 * Holds the series page's state and logic. It fetches the series, tags, watch records, rating,
 * favorite state, recommendations, voice campaign, mission sticker, schedule text and smart
 * channels, and exposes each one as LiveData for DramaInfoActivity. Fetches are RxJava streams
 * added to disposables, and their results are written through handle helpers that launch on the
 * main dispatcher, so LiveData is set from the main thread whatever thread the stream ends on.
 * One-shot screen actions travel as UiEvent and ScreenState pulses that are set and reset at once,
 * and trailer control travels as PlaybackCommand values that the activity applies to its player.
 * The episode list is a separate StateFlow built by combining the series, watch records, offline
 * statuses and user through EpisodeItemMapper.
 */
package com.welsavo.app.brivetec.ui.drama.info

import android.annotation.SuppressLint
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.event.DramaInfoScreenViewEvent
import app.analytics.event.ScreenViewEvent
import app.billing2.UserProfile
import app.brivetec.player.CastConnectionChecker
import app.brivetec.player.ChildLockChecker
import app.brivetec.player.DramaLabelManager
import app.brivetec.player.MemberManager
import app.callevex.QuavoNiaService
import app.cast.CastConnector
import app.cast.CastPlayableLoader
import app.drama3.DramaDetail
import app.drama3.DramaInfo2
import app.drama4.DramaRepository
import app.drama4.toDramaEntityFromDramaInfo
import app.drm2.DownloadEventPublisher
import app.error.ErrorInfoMapper
import app.event.EventTracker
import app.event2.ButtonClick
import app.event2.ButtonClickEvent
import app.event2.ButtonSourceEvent
import app.event2.ChildLockButtonEvent
import app.event2.ContentNameEvent
import app.event2.ContentNameTapEvent
import app.event2.ContentRating
import app.event2.DramaButtonClickEvent
import app.event2.DramaEvent
import app.event2.DramaUtmEvent
import app.event2.DramaViewEvent
import app.event2.ChildLockSettingImpressionEvent
import app.event2.PageEvent
import app.event2.PageTitleEvent
import app.event2.ScheduleImpressionEvent
import app.event2.SourceEvent2
import app.event2.SourceEvent3
import app.event2.VideoPositionUpdate
import app.event2.VipStatusEvent
import app.ext.addTo
import app.favorite.data.FavoriteDataSource
import app.logging.Logger
import app.navigation.Navigator
import app.platform.AccountInfo
import app.platform.Identity
import app.platform.ResourceProvider
import app.playback.PlaybackApi
import app.profile.api.ProfileApi
import app.rating.RatingRepository
import app.route.Route
import app.router.DispatcherProvider
import app.settings.preference.PreferenceListener
import app.settings.preference.Preferences
import app.support.isNotBlankText
import app.sync.WatchRecordRepository
import app.torrevan.TorreVanRepository
import app.tracking2.AmplitudeFeatureFlagProvider
import app.tracking2.AnalyticsEvents
import app.tracking3.CustomEvent
import app.voice.VoiceCampaignSource
import com.google.android.gms.cast.framework.CastSession
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.EpisodeAvailableState
import com.welsavo.app.brivetec.entity.drama.BtsInfo
import com.welsavo.app.brivetec.entity.drama.DramaInfo
import com.welsavo.app.brivetec.entity.drama.Episode
import com.welsavo.app.brivetec.entity.drama.TrailersInfo
import com.welsavo.app.brivetec.entity.jallezo.DramaTagsEnvelop
import com.welsavo.app.brivetec.entity.playback.PlaybackCompletionAction
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import com.welsavo.app.brivetec.entity.schedule.ScheduleInfo
import com.welsavo.app.brivetec.entity.user.Member
import com.welsavo.app.brivetec.entity.user.User
import com.welsavo.app.brivetec.entity.voice.VoiceCampaign
import com.welsavo.app.brivetec.entity.voice.VoiceCampaignRecordKey
import com.welsavo.app.brivetec.network.error.voice.NoCampaignError
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.app.brivetec.tracker.events.ContentPlayEvent
import com.welsavo.app.brivetec.tracker.events.ContentSelectEvent
import com.welsavo.app.brivetec.tracker.events.EpisodeWatchEvent
import com.welsavo.app.brivetec.ui.drama.info.entity.DramaOptionalData
import com.welsavo.tracker.EventReceiver
import drama.FeedItem
import drama.FeedSection
import drama.tag.JalleZoApi
import drm.DrmKeySource
import episode.DurationFormatter
import episode.EpisodeUtils
import app.event2.ContentClickEvent
import app.event2.GroupContentListEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import offline.OfflineRepository
import recommendation.RecommendationApi
import schedule2.ScheduleRepository
import tracking.Tracker
import ui.state.AboveScreenData
import ui.state.EpisodeSectionUiState
import ui.state.ErrorResult
import ui.state.FavoriteData
import ui.state.LineBindingState
import ui.state.LineBindingState.BindWithLineFail
import ui.state.LineBindingState.LineBindingCompleted
import ui.state.LineBindingState.LineBindingInitial
import ui.state.LineBindingState.LineBindingPending
import ui.state.PlaybackCommand
import ui.state.PlaybackCommand.Seek
import ui.state.ScreenState
import ui.state.ScrollAnchor
import ui.state.UiEvent
import ui.state.UiEvent.ChildLockAlert
import ui.state.UiEvent.FreeTrial
import ui.state.UiEvent.PlaybackCompletion
import ui.state.UiEvent.PurchaseDrama
import ui.state.UiEvent.PurchaseEpisode
import useragent.UserAgentProbe

/**
 * Preference key for how many times the login reminder was dismissed. remindLoginDialogDismiss
 * stores the count it is given plus one, so 2 becomes 3.
 */
private const val PREF_REMIND_DRAMA_LOGIN_COUNTS = "counts_remind_episode_login"

/**
 * The place and scene labels are sent with every smart-channel tap and impression.
 */
private const val SMART_CHANNEL_PLACE = "smart channel banner"

private const val SMART_CHANNEL_SCENE = "content detail"

/**
 * ViewModel for the drama info screen. Exposes the screen state to the UI through [LiveData]
 * and flows.
 */
class DramaInfoViewModel(
    private val dramaId: String,
    @Volatile private var dramaName: String,
    private val dramaOptionalData: DramaOptionalData?,
    private val router: Navigator,
    private val memberManager: MemberManager,
    private val dramaRepo: DramaRepository,
    private val drmRepo: DrmKeySource,
    private val playbackRepo: PlaybackApi,
    private val recommendationRepo: RecommendationApi,
    private val dramaTagsRepo: JalleZoApi,
    private val favoriteRepo: FavoriteDataSource,
    private val torreVanRepo: TorreVanRepository,
    private val ratingRepo: RatingRepository,
    private val voiceRepo: VoiceCampaignSource,
    private val watchRecordRepo: WatchRecordRepository,
    private val offlineRepo: OfflineRepository,
    private val quavoNiaRepo: QuavoNiaService,
    private val accountRepo: ProfileApi,
    private val preference: Preferences,
    private val accessTokenProvider: AccountInfo,
    private val lineTvIdProvider: Identity,
    private val resourceProvider: ResourceProvider,
    private val castManager: CastConnectionChecker,
    private val castWrapper: CastConnector,
    private val downloadObserver: DownloadEventPublisher,
    private val amplitudeTracker: AnalyticsEvents,
    private val amplitudeFeatureFlagProvider: AmplitudeFeatureFlagProvider,
    private val tracker: Tracker,
    private val eventReceiver: EventReceiver,
    private val eventPoster: EventTracker,
    private val errorTransformer: ErrorInfoMapper,
    private val gradeManager: ChildLockChecker,
    private val scheduleRepo: ScheduleRepository,
    coroutinesDispatcherProvider: DispatcherProvider,
) : BaseViewModel(coroutinesDispatcherProvider) {

    companion object {
        private const val AUTO_RELOAD_WATCH_RECORD_TIME_MILLISECOND = 60 * 60 * 1000L
        const val EXTRA_FETCH_WATCH_RECORD_TIMESTAMP_MILLISECOND = "extra_fetch_watch_record_timestamp_millisecond"

        /**
         * Preference key for the set of voice-campaign record ids that have been played.
         * VoiceCampaignPreferenceListener matches the same string literally, so the two must stay
         * equal. This set is separate from the visited-id set that decides the automatic popup.
         */
        private const val VOICE_CAMPAIGN_PLAYED_ID = "voice_campaign_played_id"
    }

    private val TAG = DramaInfoViewModel::class.java.simpleName

    // Keeps the latest hasAd value from fetchDramaInfo. A new subscription in
    // registerAdSettingModeSubject replays it, so the ad decision is remade against the current
    // user's VIP status.
    private val adSettingModeSubject = BehaviorSubject.create<Boolean>()
    // Holds the current subscription to adSettingModeSubject so that a user change can replace it.
    private var adSettingModeDisposable: Disposable? = null

    private val internalDrama = MutableLiveData<DramaDetail>()
    private val internalDramaInfo = MutableLiveData<DramaInfo>()
    private val internalRatingDrawableRes = MutableLiveData<Int>()
    private val internalDramaTagsEnvelop = MutableLiveData<DramaTagsEnvelop>()
    internal val internalWatchRecords = MutableLiveData<Map<Int, DramaInfo2>>()
    // 0 means no last-watched episode; clearUserRelatedData resets it to 0.
    private val internalLastWatchEpisodeId = MutableLiveData(0)
    // The label shown before any favorite check; checkRemoteFavorite and setFavoriteData replace
    // it.
    private val internalFavoriteData = MutableLiveData(
        FavoriteData(resourceProvider.getString(R.string.add_favorite), R.drawable.ic_add_favorite, false))
    private val internalTorreVanVisible = MutableLiveData(false)
    private val internalTorreVanIconUrl = MutableLiveData<String>()
    private val internalVoiceCampaignVisible = MutableLiveData(false)
    private val internalVoiceCampaignIconUrl = MutableLiveData<String>()
    // Starts as true, so the refresh indicator shows until the first series fetch ends.
    private val internalRefreshing = MutableLiveData(true)
    // The scene, ad and error states start on values that the activity ignores.
    private val internalSceneState = MutableLiveData<UiEvent>(UiEvent.None)
    private val internalAdState = MutableLiveData<ScreenState>(ScreenState.Idle)
    private val internalErrorState = MutableLiveData<ErrorResult>(ErrorResult.Dismissed)
    private val internalQuavoNia = MutableLiveData<QuavoNia>()
    private val internalRecommendation = MutableLiveData<FeedSection>()
    private val internalBtsList = MutableLiveData<List<BtsInfo>>(emptyList())
    private val internalPersonalRating = MutableLiveData(0f)
    private val internalStatus = MutableLiveData("")
    private val internalPlayerState = MutableLiveData<PlaybackCommand>()
    private val internalVolumeState = MutableLiveData(false)
    private val internalTimeBar = MutableLiveData<Long>()
    private val internalBindingState = MutableLiveData<LineBindingState>(LineBindingState.LineBindingCompleted)
    private val internalScheduleDescription = MutableLiveData("")

    val drama: LiveData<DramaDetail> = internalDrama
    val dramaInfo: LiveData<DramaInfo> = internalDramaInfo
    val ratingDrawableRes: LiveData<Int> = internalRatingDrawableRes
    val watchRecords: LiveData<Map<Int, DramaInfo2>> = internalWatchRecords
    val lastWatchEpisodeId: LiveData<Int> = internalLastWatchEpisodeId
    val favoriteData: LiveData<FavoriteData> = internalFavoriteData
    val torreVanVisible: LiveData<Boolean> = internalTorreVanVisible
    val torreVanIconUrl: LiveData<String> = internalTorreVanIconUrl
    val voiceCampaignVisible: LiveData<Boolean> = internalVoiceCampaignVisible
    val voiceCampaignIconUrl: LiveData<String> = internalVoiceCampaignIconUrl
    val refreshing: LiveData<Boolean> = internalRefreshing
    val sceneState: LiveData<UiEvent> = internalSceneState
    val adState: LiveData<ScreenState> = internalAdState
    val errorState: LiveData<ErrorResult> = internalErrorState
    val quavoNia: LiveData<QuavoNia> = internalQuavoNia
    val recommendation: LiveData<FeedSection> = internalRecommendation
    val btsList: LiveData<List<BtsInfo>> = internalBtsList
    val personalRating: LiveData<Float> = internalPersonalRating
    val status: LiveData<String> = internalStatus
    val volume: LiveData<Boolean> = internalVolumeState
    val trailersPlayerState: LiveData<PlaybackCommand> = internalPlayerState
    val timeBar: LiveData<Long> = internalTimeBar
    val bindingState: LiveData<LineBindingState> = internalBindingState
    val scheduleDescription: LiveData<String> = internalScheduleDescription
    val dramaTagsEnvelop: LiveData<DramaTagsEnvelop> = internalDramaTagsEnvelop

    // Set only when a fetch returns trailers, so it keeps the last non-empty list. The trace
    // methods read trailersList[0] and need the list to be non-empty.
    var trailersList = emptyList<TrailersInfo>()
    // Written by the activity's position listener and by onStop, and reset to 0 when the trailer
    // ends. screenStart and the watch-record check seek to it.
    var positionInMillis: Long = 0L
    // Set when a screen or dialog opens over the page. checkDialogIsShowing clears it and pauses a
    // trailer that became ready in the meantime.
    var dialogShowing = false
    // Computed on each member emission. screenStart acts on it once and then clears it.
    private var lineBindingRequired: Boolean = false
    var isFromLogin: Boolean = false
    // Stays 0 until remote records arrive, so the first screenStart always fetches them.
    // clearUserRelatedData resets it.
    var fetchWatchRecordTimestampMillisecond: Long = 0L
    // favoriteClick flips it before the request answers, and checkRemoteFavorite sets it from the
    // server. setFavoriteData builds the label from it.
    private var isFavoriteAdded = false

    // Smart-channel impressions are traced only while this is true.
    private var isScreenResumed = false

    // #region Smart Channel Impression
    private var impressedQuavoNia: QuavoNia? = null
    // #endregion

    // #region Recommendation Impression
    private var isRecommendationImpressionEventSent = false
    // #endregion

    private var voiceCampaign: VoiceCampaign? = null
    // At most one listener is registered at a time. Each campaign fetch replaces it, and onCleared
    // removes the last one.
    private var voicePlayedListener: PreferenceListener? = null

    // Ready flags
    var isDramaReady = false
    var isRecommendViewReady = false
    var isBtsViewReady = false
    var isEpisodeViewReady = false

    // Episode section state
    private val episodeSectionMapper: EpisodeItemMapper = EpisodeItemMapper(
        resourceProvider = resourceProvider,
        labelConfig = DramaLabelManager.getInstance(),
    )
    // Null until the first load; filterNotNull keeps the episode flows silent until then.
    private val episodeDramaInfo = MutableStateFlow<DramaInfo?>(null)
    // Keyed by updatedCount, like internalWatchRecords. buildEpisodeItems reads it by episode id,
    // and the scroll anchor scans its values.
    internal val episodeWatchRecords = MutableStateFlow<Map<Int, DramaInfo2>>(emptyMap())
    // Episodes missing from this map count as not downloaded.
    private val episodeOfflineStatuses = MutableStateFlow<Map<Int, Boolean>>(emptyMap())
    // Seeded with the current user and replaced on each userObservable emission, so the list
    // follows VIP and package changes.
    private val episodeUser = MutableStateFlow<User>(memberManager.user)

    // Recomputed whenever the series or the records change. The resume index comes from the first
    // record flagged isNew, or null when no record is flagged, with VIP status read from
    // memberManager at that moment rather than from episodeUser.
    private val episodeScrollAnchor: Flow<ScrollAnchor> = combine(
        /* flow = */ episodeDramaInfo.filterNotNull(),
        /* flow2 = */ episodeWatchRecords,
    ) { info, records ->
        val resumeIndex = EpisodeUtils.findResumeIndex(
            /* isVip = */ memberManager.user.isVip(),
            /* episodes = */ info.episodes,
            /* watchRecord = */ records.values.firstOrNull { it.isNew },
        )
        ScrollAnchor(index = resumeIndex)
    }

    // combine waits until every input has a value. The StateFlows have one at once, so the first
    // real section comes with the first non-null series, and the default EpisodeSectionUiState
    // stands until then. nowMillis is read on each recomputation, so the free-until text and
    // labels change only when an input changes.
    val episodeSection: StateFlow<EpisodeSectionUiState> = combine(
        /* flow = */ episodeDramaInfo.filterNotNull(),
        /* flow2 = */ episodeWatchRecords,
        /* flow3 = */ episodeOfflineStatuses,
        /* flow4 = */ episodeScrollAnchor,
        /* flow5 = */ episodeUser,
    ) { dramaInfo, watchRecords, offlineStatuses, scrollAnchor, user ->
        EpisodeSectionUiState(
            isVisible = dramaInfo.episodes.isNotEmpty(),
            isGradeR = dramaInfo.isGradeR,
            items = episodeSectionMapper.buildEpisodeItems(
                dramaInfo = dramaInfo,
                watchRecords = watchRecords,
                offlineStatuses = offlineStatuses,
                userIsVip = user.isVip(),
                userPackages = user.getPackages(),
                nowMillis = System.currentTimeMillis(),
            ),
            scrollAnchor = scrollAnchor,
        )
    }
        .stateIn(
            /* scope = */ viewModelScope,
            /* started = */ SharingStarted.Eagerly,
            /* initialValue = */ EpisodeSectionUiState(),
        )

    init {
        // Download events for this drama reload the offline statuses. Errors from the event stream
        // are ignored.
        downloadObserver.getEvents().subscribe({
            if (it.isSameDrama(dramaId)) fetchAllCompletedOffline()
        }, {}).addTo(disposables)

        eventPoster.applyDefaultIdentifier("CONTENTS")

        // The user subscription starts with the view model, so the ad state, the episode user and
        // the member-bound data follow the user before any fetch.
        registerUserObservable()
    }


    // Runs accountRepo.unlinkAccount with the token and reports the binding states in order:
    // Pending on subscribe, then Initial on success or BindWithLineFail carrying the token and the
    // error, then Completed from doFinally, which runs after either.
    private fun bindWithLine(accessToken: String) {
        accountRepo.unlinkAccount(accessToken)
            .doOnSubscribe {
                val state = LineBindingPending
                handleBindingStateChange(state)
            }
            .doFinally {
                val state = LineBindingCompleted
                handleBindingStateChange(state)
            }
            .subscribe({
                val state = LineBindingInitial
                handleBindingStateChange(state)
            }, { e ->
                Logger.warn(TAG, "Bind with line occur exception.", e)
                val error = errorTransformer.toErrorInfo(e)
                val state = BindWithLineFail(accessToken, error)
                handleBindingStateChange(state)
            })
            .addTo(disposables)
    }

    // Decides what selecting an episode does. A watchable episode plays for a logged-in user and
    // brings up the login reminder otherwise. An episode that cannot be watched asks for the
    // missing right: FreeTrial with the free time for VIP, PurchaseDrama with the first package
    // and its first group for a package, and PurchaseEpisode for a voucher, but only when the
    // episode has a package. Any other authority does nothing.
    private fun checkEpisodeIsAvailable(episode: Episode, playbackCompletionAction: PlaybackCompletionAction) {
        val availableState = EpisodeUtils.availableState(
            userIsVip = memberManager.user.isVip(),
            userPackages = memberManager.user.getPackages(),
            episodeIsVip = episode.isVip,
            episodePackages = episode.pkgs,
            freeTimestampMillis = episode.freeTimestampMillis,
            currentTimestampMillis = System.currentTimeMillis()
        )

        availableState.availableWatch.also { availableForWatching ->
            if (availableForWatching) {
                if (memberManager.isLoggedIn) {
                    // The record is looked up by episode id in a map keyed by updatedCount. Its
                    // playCount serves as the position in milliseconds and is posted in seconds,
                    // so 95,000 becomes 95; without a record the position is 0.
                    val watchRecord = internalWatchRecords.value?.get(episode.episodeId)
                    val position = watchRecord?.playCount ?: 0L

                    MobileEventReceiver.instance()
                        .post(VideoPositionUpdate(dramaId, episode.episodeId.toString(), position / 1000))

                    playEpisode(
                        dramaId = dramaId,
                        episodeId = episode.episodeId,
                        episodeName = episode.episodeName,
                        playbackCompletionAction = playbackCompletionAction
                    )
                } else {
                    traceRemindLoginImpressionEvent()
                    val event = PlaybackCompletion(
                        dramaId = dramaId,
                        episodeId = episode.episodeId,
                        episodeName = episode.episodeName,
                        count = 0,
                        playableCompletionAction = playbackCompletionAction
                    )

                    handleSceneStateChange(event)
                }
            } else {
                when (availableState.authority) {
                    EpisodeAvailableState.Authority.Vip -> {
                        val event = FreeTrial(episode.freeTimestampMillis)
                        handleSceneStateChange(event)
                    }
                    EpisodeAvailableState.Authority.Package -> {
                        val pkg = episode.pkgs.firstOrNull()
                        MobileEventReceiver.instance().post(DramaEvent(dramaId))
                        val event = PurchaseDrama(
                            dramaId = dramaId,
                            pkg = pkg,
                            pkgGroup = pkg?.packageGroups?.firstOrNull()
                        )

                        handleSceneStateChange(event)
                    }
                    EpisodeAvailableState.Authority.Voucher -> {
                        episode.pkgs.firstOrNull()?.let { pkg ->
                            handleSceneStateChange(PurchaseEpisode(dramaId, pkg))
                        }
                    }
                    else -> {
                        // pass
                    }
                }
            }
        }
    }

    // When the series is not loaded or not rated R, the callback runs at once. Otherwise
    // ChildLockChecker picks the alert type, and the activity runs the callback once the lock is
    // passed, or at once for SKIP.
    private fun checkGradeIsRestricted(
        episodeId: Int,
        isOfficial: Boolean,
        callBack: () -> Unit
    ) {
        val info = dramaInfo.value
        if (info?.isGradeR == true) {
            gradeManager.checkChildLock { type ->
                val event = ChildLockAlert(type, episodeId, isOfficial, callBack)
                handleSceneStateChange(event)
            }
        } else {
            callBack()
        }
    }

    // Takes the server's answer as the favorite state and rebuilds the label without animation. A
    // failure shows the shared error dialog as an ApiError.
    private fun checkRemoteFavorite() {
        favoriteRepo.addFavorite(dramaId)
            .subscribe({ isAdded ->
                isFavoriteAdded = isAdded
                setFavoriteData(false)
            }, { error ->
                Logger.warn(TAG, "Check remote favorite occur exception.", error)
                val error = errorTransformer.toErrorInfo(error)
                val result = ErrorResult.ApiError(error)
                handleErrorStateChange(result)
            }).addTo(disposables)
    }

    // Stores the trailers and starts the trailer playing from positionInMillis. This happens only
    // when the user has no records for this drama and the drama is not rated R; with records, the
    // stream completes without a value.
    private fun checkTrailersAndWatchRecord(
        trailers: List<TrailersInfo>,
        isGradeR: Boolean
    ) {
        // Empty trailers leave trailersList as it was and skip the seek.
        if (trailers.isEmpty()) return

        this.trailersList = trailers

        // Seek to the saved position only when this drama has no watch records and is not rated R.
        watchRecordRepo.fetchDramaRecords(memberManager.user.getId(), dramaId = dramaId)
            .filter { it.isEmpty() }
            .subscribe({ list ->
                if (isGradeR) {
                    return@subscribe
                }

                val command = Seek(positionInMillis = positionInMillis, playWhenReady = true)
                handlePlayerStateChange(command)
            }, { e ->
                Logger.error(TAG, "Fetch drama records for trailers occur exception.", e)
            })
            .addTo(disposables)
    }

    // Called when the user is not a member. It clears the watch records, the last episode, the
    // rating and the favorite label, and resets the fetch timestamp so that the next member start
    // fetches remote records at once.
    private fun clearUserRelatedData() {
        lineBindingRequired = false
        fetchWatchRecordTimestampMillisecond = 0
        handleWatchRecordsChange(emptyList())
        handleLastWatchEpisodeIdChange(0)
        handlePersonalRating(0F)
        handleRatingDrawableResChange(R.drawable.ic_rating_0)

        // This must be cleared before FavoriteData is built.
        isFavoriteAdded = false
        val text = resourceProvider.getString(R.string.drama_info_favorite_title)
        val drawableRes = R.drawable.ic_add_to_my_favorite

        val favorite = FavoriteData(
            text = text,
            iconDrawableRes = drawableRes,
            playAnimation = isFavoriteAdded
        )
        handleFavoriteDataChange(favorite)
    }

    // On success the label is rebuilt from isFavoriteAdded, which favoriteClick has already
    // flipped to false. A failure reports a NetworkError.
    private fun deleteFavorite() {
        favoriteRepo.removeFavorite(memberManager.user.getId(), dramaId = dramaId)
            .subscribe({
                MobileEventReceiver.instance().post(ContentNameTapEvent(dramaId, dramaName))
                setFavoriteData(false)
            }, { error ->
                Logger.warn(TAG, "Delete favorite occur exception.", error)
                val error = errorTransformer.toErrorInfo(error)
                val result = ErrorResult.NetworkError(error)
                handleErrorStateChange(result)
            }).addTo(disposables)
    }


    // Loads the series and its tags; user-specific data is loaded by screenStart and refresh.
    private fun fetchData() {
        fetchDramaInfo()
        fetchDramaTags()
    }

    // Loads the series once and runs each step on the result in order: ad input, name and
    // LiveData, behind-the-scenes list, trailer check, status line and cast check. The refresh
    // indicator stays on from subscribe until the stream ends either way. Any failure becomes a
    // TimeoutError, the one error the activity offers a retry for.
    private fun fetchDramaInfo() {
        Single.fromPublisher(dramaRepo.getDrama(dramaId).toFlowable())
            .doOnSubscribe { handleRefreshingChange(true) }
            .map { dramaInfo ->
                adSettingModeSubject.onNext(dramaInfo.hasAd())
                // A name from the intent is kept; the loaded name only fills an empty one, and it
                // stays empty when the loaded name is null.
                if (dramaName.isEmpty()) dramaName = dramaInfo.dramaName.orEmpty()
                // This sets the LiveData through a launch, so the later steps use the fetched
                // series directly rather than reading dramaInfo. For example, isGradeR is passed
                // into the trailer check.
                handleDramaInfoChange(dramaInfo)
                dramaInfo
            }
            .map { dramaInfo ->
                handleBtsListChange(dramaInfo.behindTheScenes)
                dramaInfo
            }
            .map { dramaInfo ->
                checkTrailersAndWatchRecord(dramaInfo.trailers, dramaInfo.isGradeR)
                dramaInfo
            }
            .map { dramaInfo ->
                fetchDramaStatus(dramaInfo)
                dramaInfo
            }
            .map { dramaInfo ->
                stopCastingIfNotVipAndNotPurchasedPackage(dramaInfo)
                dramaInfo
            }
            .doFinally { handleRefreshingChange(false) }
            .subscribe(
                { dramaInfo ->
                    handleDramaChange(dramaInfo.toDramaEntityFromDramaInfo())
                    // The schedule text and the smart channels wait for a successful series load.
                    // The smart channels use the series' categoryId as the area id.
                    fetchScheduleFromS3()
                    fetchSmartChannels(dramaInfo.categoryId)
                },
                { e ->
                    Logger.error(TAG, "Fetch drama info occur exception.", e)
                    val error = errorTransformer.toErrorInfo(e)
                    handleErrorStateChange(ErrorResult.TimeoutError(error))
                }
            ).addTo(disposables)
    }

    private fun fetchDramaStatus(dramaInfo: DramaInfo) {
        handleStatusChange(getStatusString(dramaInfo))
    }

    // A tags failure shows the shared error dialog as a ServerError, and the header stays hidden.
    private fun fetchDramaTags() {
        dramaTagsRepo.getDramaTags(dramaId)
            .subscribe({ handleDramaTagsEnvelopChange(it) }, { e ->
                Logger.error(TAG, "Fetch drama tags occur exception.", e)
                val error = errorTransformer.toErrorInfo(e)
                handleErrorStateChange(ErrorResult.ServerError(error))
            }).addTo(disposables)
    }

    // Keeps only offline entries that have isVip and isFree set, and marks each one under its
    // totalEpisodes value. buildEpisodeItems reads the map by episode id, and a missing key means
    // not downloaded.
    fun fetchAllCompletedOffline() {
        offlineRepo.getOfflineEpisodes(dramaId)
            .map { episodes -> episodes.filter { it.isVip && it.isFree } }
            .subscribe({ watchRecords ->
                val map = mutableMapOf<Int, Boolean>()
                watchRecords.forEach { dramaDetail ->
                    map[dramaDetail.totalEpisodes] = true
                }
                handleOfflineStatusesChange(map)
            }, { e ->
                Logger.error(TAG, "Fetch all offline occur exception.", e)
            }).addTo(disposables)
    }

    // Every record flagged isNew sets the last-watched id to its updatedCount, so when several are
    // flagged the last one in the list wins. The list then replaces the watch records. Failures
    // are only logged.
    private fun fetchLocalWatchRecords() {
        watchRecordRepo.fetchDramaRecords(memberManager.user.getId(), dramaId)
            .map {
                it.forEach { watchRecord ->
                    if (watchRecord.isNew) {
                        handleLastWatchEpisodeIdChange(watchRecord.updatedCount)
                    }
                }
                it
            }
            .subscribe({ watchRecords ->
                handleWatchRecordsChange(watchRecords)
            }, { e ->
                Logger.error(TAG, "Fetch local watch records by drama id occur exception.", e)
            }).addTo(disposables)
    }

    // The flag from the feature-flag provider goes with the request. On failure the section is
    // cleared with null, which hides it, and a ParseError is reported.
    private fun fetchRecommendation() {
        val featureFlag = amplitudeFeatureFlagProvider.getFlag()
        recommendationRepo.fetchRecommendations(dramaId, featureFlag)
            .subscribe({ feedSection ->
                handleRecommendationChange(feedSection)
            }, { e ->
                handleRecommendationChange(null)
                Logger.error(TAG, "fetch recommendation for drama info occur exception.", e)
                val error = errorTransformer.toErrorInfo(e)
                handleErrorStateChange(ErrorResult.ParseError(error))
            }).addTo(disposables)
    }

    // Handles isNew the same way as the local fetch. The timestamp is set only on success, so
    // after a failure the next screenStart tries again; failures report a ClientError.
    private fun fetchRemoteWatchRecords() {
        watchRecordRepo.fetchEpisodeRecords(memberManager.user.getId(), dramaId)
            .map {
                it.forEach { watchRecord ->
                    if (watchRecord.isNew) {
                        handleLastWatchEpisodeIdChange(watchRecord.updatedCount)
                    }
                }
                it
            }
            .subscribe({ watchRecords ->
                fetchWatchRecordTimestampMillisecond = System.currentTimeMillis()
                handleWatchRecordsChange(watchRecords)
            }, { e ->
                Logger.error(TAG, "Fetch remote watch records by drama id occur exception.", e)
                val error = errorTransformer.toErrorInfo(e)
                handleErrorStateChange(ErrorResult.ClientError(error))
            }).addTo(disposables)
    }

    // Takes the description of the first schedule entry whose dramaId, as a string, equals this
    // drama's id. No matching entry, or no description, leaves the text as it was.
    private fun fetchScheduleFromS3() {
        scheduleRepo.fetchHome()
            .subscribe({ schedule ->
                schedule.info
                    ?.firstOrNull { schedule: ScheduleInfo -> schedule.dramaId.toString() == dramaId }
                    ?.description
                    ?.also { handleScheduleDescription(it) }
            }, { throwable ->
                Logger.error(TAG, "Fetch schedule exception.", throwable)
            }).addTo(disposables)
    }

    // Hidden channels are dropped and the results are handled on the main thread; only the first
    // visible channel is shown.
    private fun fetchSmartChannels(areaId: Int) {
        quavoNiaRepo.fetchChannels(
            placementId = "YOUR_SMART_CHANNEL_APP_ID",
            userId = memberManager.user.getId(),
            dramaId = dramaId,
            areaId = areaId
        ).map(::filterVisibleChannels)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSmartChannelsFetched(this, it) }, { logSmartChannelsError(this, it) })
            .addTo(disposables)
    }


    /**
     * 過濾掉被隱藏的 smartChannels。
     */
    private fun filterVisibleChannels(channels: List<QuavoNia>) = channels.filter { !it.isHidden }

    /**
     * 接受 fetch 回來之 smart channel list，處理第一個 channel。
     */
    private fun onSmartChannelsFetched(model: DramaInfoViewModel, list: List<QuavoNia>, ) {
        // The impression urls are fired on every fetch. The analytics impression, by contrast, has
        // to pass the resume and once-per-channel checks in handleQuavoNiaImpressionEvent.
        list.firstOrNull()?.let {
            model.fireTrackingUrl(it.impressionUrls)
            model.handleQuavoNiaChange(it)
            model.handleQuavoNiaImpressionEvent(it)
        }
    }

    /**
     * 錯誤處理 smart channel 的 fetching error。
     */
    private fun logSmartChannelsError(model: DramaInfoViewModel, e: Throwable, ) {
        Logger.error(model.TAG, "Fetch smart channels occur exception.", e)
    }

    /**
     * 透過 [accountRepo] 取得使用者資料。
     */
    private fun fetchUserProfile() {
        // The profile result is not used here; only failures are logged.
        accountRepo.fetchProfile().subscribe(
            { },
            { Logger.error(TAG, "Fetch profile occur exception.", it) }
        ).addTo(disposables)
    }

    /**
     * 取得使用者給分。
     */
    private fun fetchUserRating() {
        // A rating of 0 picks the empty icon and any other rating the filled one, so 3.5 shows
        // filled. Failures report an UnknownError.
        ratingRepo
            .fetchRating(dramaId)
            .subscribe(
                {
                    handlePersonalRating(it.rating)
                    handleRatingDrawableResChange(if (it.rating == 0f) R.drawable.ic_personal_rating_normal else R.drawable.ic_personal_rating_filled)
                },
                {
                    Logger.error(TAG, "Fetch user rating occur exception.", it)
                    handleErrorStateChange(ErrorResult.UnknownError(errorTransformer.toErrorInfo(it)))
                }
            )
            .addTo(disposables)
    }

    /**
     * 取得 VoiceCampaign。
     * 沒 fetch 到活動：
     *  - 不送 IMP
     *  - 隱藏語音活動，改顯示任務商標（若有）
     */
    private fun fetchVoiceCampaign() {
        // NoCampaignError is rethrown at once and reaches the error branch without any retry.
        // Other errors are retried at most three times, with no delay between attempts.
        voiceRepo
            .getVoiceCampaign(dramaId)
            .retryWhen {
                it.zipWith(Flowable.range(1, 3), { throwable, retryCount ->
                    if (!(throwable is NoCampaignError) && retryCount <= 3) {
                        Flowable.timer(0, TimeUnit.SECONDS)
                    } else throw throwable
                })
            }
            .subscribe(
                {
                    voiceCampaign = it

                    val user = memberManager.user

                    // The previous campaign's listener is removed before the new one is added, so
                    // only the latest campaign updates the icon.
                    voicePlayedListener?.let { listener ->
                        preference.unregisterListener(listener)
                    }
                    val newListener = VoiceCampaignPreferenceListener(this, user, it).also { listener ->
                        preference.registerListener(listener)
                    }
                    voicePlayedListener = newListener

                    // The icon comes from the played-id set, while the automatic popup below uses
                    // the separate visited-id set.
                    val voiceCampaignIconUrl = getVoiceCampaignIconUrl(user, it)
                    handleVoiceCampaignIconUrlChange(voiceCampaignIconUrl)
                    handleVoiceCampaignVisibleChange(true)

                    // 如果沒未讀過，彈窗 + 紀錄 triggered 事件(impression)
                    val voiceCampaignRecordId = VoiceCampaignRecordKey.formatVoicePlayRecordId(it.id, user.getId())
                    // The stored set is copied into a mutable set, changed and written back whole.
                    // The record id combines the campaign id and the user id, so each user sees
                    // the popup once per campaign.
                    val playRecordIdSet = preference.getStringSet("voice_campaign_visited_id", hashSetOf()).toMutableSet()
                    if (!playRecordIdSet.contains(voiceCampaignRecordId)) {
                        showVoiceCampaignDialog()

                        playRecordIdSet.add(voiceCampaignRecordId)
                        preference.putStringSet("voice_campaign_visited_id", playRecordIdSet)

                        // Only members get the impression event.
                        if (user.isMember()) {
                            tracker.newEvent(CustomEvent::class.java)
                                .setup { appData ->
                                    appData.setEventOne(it.id)
                                    appData.setEventThree(dramaName)
                                    appData.setEventFour(it.name)
                                    appData.setEventTen("語音功能_Impression")
                                    appData.setApi("user_preference")
                                    appData
                                }
                                .send(4)
                        }
                    }
                },
                { _ ->
                    // 取得任務商標
                    val sticker = torreVanRepo.getDramaProgress(dramaId)

                    handleSceneStateChange(UiEvent.Loading)
                    // Without a campaign the voice button is hidden, and the mission sticker is
                    // shown instead when this drama has progress.
                    handleVoiceCampaignVisibleChange(false)
                    if (sticker != null) {
                        // One of the sticker's icons is picked at random on each failed campaign
                        // fetch.
                        val torreVanIconUrl = sticker.torreVanDetail.icons.random()

                        // 處理任務商標
                        handleTorreVanIconUrlChange(torreVanIconUrl)
                        handleTorreVanVisibleChange(true)
                    }
                }
            )
            .addTo(disposables)
    }

    /**
     * 打 impression url，失敗的 url 只記入 log。
     */
    private fun fireTrackingUrl(urls: List<String>) {
        // Each url is requested on its own. An exception from one is logged, and the rest are
        // still requested.
        val userAgentProbe = UserAgentProbe()

        urls.forEach {
            try {
                userAgentProbe.requestUrl(it)
            } catch (e: Exception) {
                Logger.warn(TAG, "Fire invalid url tracking occur exception. ", e)
            }
        }
    }

    // EpisodeUtils formats the total episode count against the loaded count; a null result becomes
    // an empty string.
    private fun getEpisodeStatusString(dramaInfo: DramaInfo): String =
        EpisodeUtils.formatEpisodeCount(resourceProvider, dramaInfo.episodeTotal, dramaInfo.episodes.size).orEmpty()

    // A film shows its first episode's duration; with no episodes the status is empty.
    private fun getFilmStatusString(dramaInfo: DramaInfo): String =
        dramaInfo.episodes.firstOrNull()?.durationInMillis?.let {
            DurationFormatter.formatDuration(
                resourceProvider,
                it
            )
        }.orEmpty()

    // The recommendation section's position among the page's sections, or -1 when it has no items.
    // It starts at 1 for a movie or a series without episodes and at 2 otherwise, adds one, and
    // takes one back when there are no behind-the-scenes videos. A series with episodes and
    // behind-the-scenes videos gives 3; a movie without them gives 1.
    private fun getRecommendationPlacementIndex(): Int {
        val format = dramaInfo.value?.isMovie ?: false
        var placement = when {
            format || (dramaInfo.value?.episodes.isNullOrEmpty()) -> 1
            else -> 2
        }
        placement++
        if (dramaInfo.value?.behindTheScenes.isNullOrEmpty()) {
            placement--
        }

        return if (recommendation.value?.datas.isNullOrEmpty()) -1 else placement
    }

    private fun getStatusString(dramaInfo: DramaInfo): String = when {
        dramaInfo.isMovie -> getFilmStatusString(dramaInfo)
        else -> getEpisodeStatusString(dramaInfo)
    }

    // A pulse: Active or Closed is set and Idle right after it. An active observer sees both, an
    // observer that subscribes later sees only Idle, and a stale value is never replayed.
    private fun handleAdStateChange(c: ScreenState) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalAdState.value = c
            internalAdState.value = ScreenState.Idle
        }
    }

    private fun handleBindingStateChange(c: LineBindingState) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalBindingState.value = c
        }
    }

    private fun handleBtsListChange(c: List<BtsInfo>) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalBtsList.value = c
        }
    }

    private fun handleDramaChange(c: DramaDetail) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) { internalDrama.value = c }
    }

    // Keeps the LiveData and the episode flow on the same series.
    private fun handleDramaInfoChange(c: DramaInfo) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalDramaInfo.value = c
            episodeDramaInfo.value = c
        }
    }


    private fun handleDramaTagsEnvelopChange(dramaTagsEnvelop: DramaTagsEnvelop?) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalDramaTagsEnvelop.value = dramaTagsEnvelop
        }
    }

    private fun handleFavoriteDataChange(favoriteData: FavoriteData) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalFavoriteData.value = favoriteData
        }
    }

    private fun handleRatingDrawableResChange(ratingDrawableRes: Int) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalRatingDrawableRes.value = ratingDrawableRes
        }
    }

    private fun handleTorreVanIconUrlChange(torreVanIconUrl: String?) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalTorreVanIconUrl.value = torreVanIconUrl
        }
    }

    private fun handleTorreVanVisibleChange(isTorreVanVisible: Boolean) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalTorreVanVisible.value = isTorreVanVisible
        }
    }

    // The same pulse pattern as the ad state. Resetting to None stops LiveData from handing the
    // last event again to an observer that subscribes anew, for example after a configuration
    // change.
    private fun handleSceneStateChange(uiEvent: UiEvent) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalSceneState.value = uiEvent
            internalSceneState.value = UiEvent.None
        }
    }

    private fun handleLastWatchEpisodeIdChange(lastWatchEpisodeId: Int) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalLastWatchEpisodeId.value = lastWatchEpisodeId
        }
    }

    private fun handleRecommendationChange(recommendation: FeedSection?) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalRecommendation.value = recommendation
        }
    }

    private fun handleRefreshingChange(isRefreshing: Boolean) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalRefreshing.value = isRefreshing
        }
    }

    private fun handleErrorStateChange(errorResult: ErrorResult) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalErrorState.value = errorResult
        }
    }

    private fun handlePersonalRating(personalRating: Float) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalPersonalRating.value = personalRating
        }
    }

    private fun handlePlayerStateChange(playerState: PlaybackCommand) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalPlayerState.value = playerState
        }
    }

    private fun handleOfflineStatusesChange(offlineStatuses: Map<Int, Boolean>) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            episodeOfflineStatuses.value = offlineStatuses
        }
    }

    // Uses postValue from a main-thread launch, so the value is delivered on a later main-thread
    // pass.
    private fun handleScheduleDescription(c: String?) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalScheduleDescription.postValue(c)
        }
    }

    // Uses Dispatchers.Main rather than the provider's main dispatcher, and postValue delivers the
    // value later.
    private fun handleQuavoNiaChange(c: QuavoNia?) {
        viewModelScope.launch(Dispatchers.Main) {
            internalQuavoNia.postValue(c)
        }
    }

    // Tracks a smart channel impression once per channel while the screen is resumed.
    private fun handleQuavoNiaImpressionEvent(quavoNia: QuavoNia? = internalQuavoNia.value) {
        if (quavoNia == null) {
            return
        }
        if (!isScreenResumed) {
            return
        }
        // The comparison uses equals. refresh and screenPause set impressedQuavoNia back to null,
        // so the same channel is traced again after the page comes back.
        if (impressedQuavoNia == quavoNia) {
            return
        }
        impressedQuavoNia = quavoNia
        trackQuavoNiaImpressed(quavoNia)
    }

    private fun handleStatusChange(c: String?) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalStatus.postValue(c)
        }
    }

    private fun handleTimeBarChange(c: Long) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalTimeBar.postValue(c)
        }
    }

    fun handleVoiceCampaignIconUrlChange(c: String) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalVoiceCampaignIconUrl.postValue(c)
        }
    }

    private fun handleVoiceCampaignVisibleChange(c: Boolean) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalVoiceCampaignVisible.postValue(c)
        }
    }

    private fun handleVolumeChange(c: Boolean) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            internalVolumeState.postValue(c)
        }
    }

    // Records are keyed by updatedCount, and when two share a value the later one in the list
    // wins. The LiveData gets the map through postValue, and the episode flow gets it at once.
    private fun handleWatchRecordsChange(watchRecords: List<DramaInfo2>) {
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            val records = watchRecords.associateBy { record ->
                record.updatedCount
            }.toMutableMap()
            internalWatchRecords.postValue(records)
            episodeWatchRecords.value = records
        }
    }

    // Sends the episode to a connected cast device, or opens the player screen when none is
    // connected.
    @SuppressLint("CheckResult")
    private fun playEpisode(
        dramaId: String,
        episodeId: Int,
        episodeName: String?,
        playbackCompletionAction: PlaybackCompletionAction
    ) {
        // Used as the cast title when the episode has no name.
        val s = resourceProvider.getString(R.string.play_from_episode_name, episodeId)
        fun onActiveSession(activatedSession: CastSession) {
            // Nothing is cast before the series has loaded.
            val info = internalDramaInfo.value ?: return
            val resource = CastPlayableLoader.load(
                activatedSession, memberManager.user.getId(), dramaId, info.toDramaEntityFromDramaInfo(),
                episodeId, episodeName ?: s,
                dramaRepo, drmRepo, playbackRepo, watchRecordRepo, accessTokenProvider, lineTvIdProvider
            )
            // Init shows the loading dialog on subscribe. Ready or Error ends it, and doFinally
            // then sends None.
            resource
                .doOnSubscribe {
                    handleSceneStateChange(UiEvent.Init)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { handleSceneStateChange(UiEvent.None) }
                .subscribe(
                    {
                        handleSceneStateChange(UiEvent.Ready)
                    },
                    {
                        Logger.error(TAG, "Video throw to cast occur exception.", it)
                        handleSceneStateChange(UiEvent.Error(errorTransformer.toErrorInfo(it)))
                    }
                )
        }
        // This request code must equal the activity's REQUEST_CODE_PLAYER, or onActivityResult
        // ignores the player's result.
        fun onNoActiveSession() =
            router.showPlayerOfficial(
                dramaId,
                episodeId,
                5490,
                eventPoster.name,
                eventPoster.identifier,
                false,
                playbackCompletionAction
            )
        // Exactly one of the two local functions runs, depending on whether a cast session is
        // connected.
        castWrapper.whenConnected(::onActiveSession, ::onNoActiveSession)
    }

    // The earlier subscription is disposed, so only one stays active. The BehaviorSubject replays
    // the last hasAd value, so the ad is shown only for a drama with ads and a non-VIP user, and
    // closed otherwise.
    private fun registerAdSettingModeSubject() {
        adSettingModeDisposable?.dispose()
        adSettingModeSubject
            .subscribe(
                { isVisible ->
                    if (isVisible && !memberManager.user.isVip()) {
                        handleAdStateChange(ScreenState.Active)
                        handleAdStateChange(ScreenState.Idle)
                    } else {
                        handleAdStateChange(ScreenState.Closed)
                        handleAdStateChange(ScreenState.Idle)
                    }
                },
                { throwable ->
                    Logger.error(TAG, "Register ad setting mode subject.", throwable)
                }
            )
            .also { adSettingModeDisposable = it }
            .addTo(disposables)
    }

    // Fills the trailer event with the action, the duration and the effective-play index, next to
    // the drama id, the trailer key and the name. The duration and the index default to empty.
    fun sendPlaybackTracking(action: String, duration: String = "", effectPlayIndex: String = "") {
        tracker.event(CustomEvent::class.java)
            .setup { appData ->
                appData.setEventOne(dramaId)
                appData.setEventTwo("trailer_$dramaId")
                appData.setEventThree(dramaName)
                appData.setEventFour(action)
                appData.setEventFive(duration)
                appData.setEventSix("${drama.value?.dramaId}")
                appData.setEventTen("auto_play")
                appData.setEventEight("")
                appData.setEventNine("")
                appData.setEventSeven(effectPlayIndex)
                appData.setBackupTwo(null as String?)
                appData.setApi("user_behavior")
                appData
            }.send(Log.INFO)
    }

    // Each user emission updates the episode user and remakes the ad decision.
    fun registerUserObservable() {
        memberManager.userObservable
            .subscribe(
                { user ->
                    episodeUser.value = user
                    registerAdSettingModeSubject()
                    if (!user.isMember()) {
                        clearUserRelatedData()
                    } else {
                        // A member needs binding unless integrateLine() is true or the login way
                        // string equals the one exempted here; screenStart acts on the result.
                        lineBindingRequired = !user.integrateLine() && user.getLoginWayString() != "kktv"
                    }
                },
                { e ->
                    Logger.error(TAG, "Register user observable occur exception.", e)
                }
            ).addTo(disposables)
    }

    // Needs the loaded drama detail; without it the method returns without a request. On success
    // the label is rebuilt with animation from isFavoriteAdded, which favoriteClick has already
    // flipped to true. Failures report a ValidationError.
    private fun saveFavorite() {
        val drama = this.drama.value ?: return
        val user = memberManager.user
        favoriteRepo.cacheFavorite(user.getId(), drama.dramaId, drama)
            .subscribe(
                { isFavorite ->
                    MobileEventReceiver.getInstance().post(
                        ContentNameEvent(
                            drama.dramaId,
                            drama.title
                        )
                    )
                    setFavoriteData(playAnimation = true)
                },
                { e ->
                    Logger.error(TAG, "Save favorite occur exception.", e)
                    handleErrorStateChange(ErrorResult.ValidationError(errorTransformer.toErrorInfo(e)))
                }
            )
    }

    // Only a true result updates the rating, the icon and the event. A false result changes
    // nothing, and a failure reports a RatingError.
    fun sendRating(rating: Float) {
        ratingRepo.submitRating(dramaId, rating)
            .subscribe(
                { isSuccess ->
                    if (isSuccess) {
                        MobileEventReceiver.getInstance().post(ContentRating(dramaId, dramaName, rating))
                        handlePersonalRating(rating)
                        handleRatingDrawableResChange(R.drawable.ic_toolbar_star)
                        tracker.event(CustomEvent::class.java)
                            .setup { appData ->
                                appData.setEventOne(dramaId)
                                // The last watched episode id, or empty when it is 0: 7 gives "7"
                                // and 0 gives "".
                                appData.setEventTwo("${internalLastWatchEpisodeId.value?.takeIf { it != 0 } ?: ""}")
                                appData.setEventThree(dramaName)
                                appData.setEventFour(rating.toString())
                                appData.setEventEight("content")
                                appData.setEventSeven("Evaluation_click")
                                appData.setApi("user_preference")
                                appData
                            }.send(Log.INFO)
                    }
                },
                { e ->
                    Logger.error(TAG, "Send rating occur exception.", e)
                    handleErrorStateChange(ErrorResult.RatingError(errorTransformer.toErrorInfo(e)))
                }
            )
    }

    // The text and icon come from isFavoriteAdded; playAnimation is passed through unchanged.
    private fun setFavoriteData(playAnimation: Boolean) {
        val content: String
        val icon: Int
        if (isFavoriteAdded) {
            content = resourceProvider.getString(R.string.added_in_my_favorite)
            icon = R.drawable.ic_toolbar_heart
        } else {
            content = resourceProvider.getString(R.string.add_to_my_favorite)
            icon = 2131231727
        }

        handleFavoriteDataChange(FavoriteData(content, icon, playAnimation))
    }

    fun shareClick() {
        tracker.event(CustomEvent::class.java)
            .setup { appData ->
                appData.setEventOne(dramaId)
                appData.setEventThree(dramaName)
                appData.setEventEight("content")
                appData.setEventSeven("Share_click")
                appData.setApi("user_preference")
                appData
            }.send(4)

        val deeplink = String.format(
            "%s://%s/%s/%s?openExternalBrowser=1",
            resourceProvider.getString(R.string.common_scheme),
            resourceProvider.getString(R.string.common_host_share),
            "drama",
            dramaId
        )
        handleSceneStateChange(UiEvent.OpenUrl(deeplink))
    }

    // Nothing is shown when this drama has no progress.
    private fun showTorreVanDialog() {
        torreVanRepo.getDramaProgress(dramaId)?.let {
            handleSceneStateChange(UiEvent.TorreVan(dramaId, dramaName, it))
        }
    }

    // Requires a fetched campaign. voiceCampaign is set only by a successful fetchVoiceCampaign,
    // and the !! throws when none was fetched.
    private fun showVoiceCampaignDialog() {
        val voiceCampaign = voiceCampaign!!
        handleSceneStateChange(UiEvent.VoiceCampaignShown(voiceCampaign, dramaId, dramaName))
    }

    private fun stopCastingIfNotVipAndNotPurchasedPackage(drama: DramaInfo) {
        // The launch is tied to viewModelScope, so it is cancelled with the view model. It runs on
        // the main thread, where the Cast framework must be called.
        viewModelScope.launch(coroutinesDispatcherProvider.main) {
            castManager.disconnectUnlessPurchased(castWrapper, memberManager, drama)
        }
    }

    // The same event as traceDramaInfoEpisodeItemClickEvent except for the section value, which is
    // content_episodes here and content there.
    fun traceBottomSheetEpisodeItemClickEvent(episode: Episode) {
        tracker.event(CustomEvent::class.java)
            .setup { appData ->
                appData.setEventOne(dramaId)
                appData.setEventThree(dramaName)
                appData.setEventFour(episode.episodeId.toString())
                appData.setEventEight("content_episodes")
                appData.setEventSeven("Eps_click")
                appData.setApi("user_preference")
                appData
            }.send(Log.INFO)
    }

    fun traceDramaInfoEpisodeItemClickEvent(episode: Episode) {
        tracker.event(CustomEvent::class.java)
            .setup { appData ->
                appData.setEventOne(dramaId)
                appData.setEventThree(dramaName)
                appData.setEventFour(episode.episodeId.toString())
                appData.setEventEight("content")
                appData.setEventSeven("Eps_click")
                appData.setApi("user_preference")
                appData
            }.send(Log.INFO)
    }

    // Posts the source fields from the optional data on every resume; each field is empty when the
    // data or the field is absent.
    private fun traceDramaPageView() {
        val overBudgetUtmSource = dramaOptionalData?.utmSource ?: ""
        val overBudgetUtmMedium = dramaOptionalData?.utmMedium ?: ""
        val overBudgetUtmCampaign = dramaOptionalData?.utmCampaign ?: ""
        val overBudgetUtmContent = dramaOptionalData?.utmContent ?: ""
        val utmKeyword = dramaOptionalData?.sourceName ?: ""
        eventReceiver.post(
            DramaUtmEvent(
                dramaId,
                overBudgetUtmSource,
                overBudgetUtmMedium,
                overBudgetUtmCampaign,
                overBudgetUtmContent,
                utmKeyword,
            )
        )
    }

    // Needs the loaded series, otherwise nothing is sent. Add and remove carry the same fields.
    private fun traceFavoriteChanged(isFavorited: Boolean) {
        val drama = dramaInfo.value ?: return
        // These parsed credits fill the credits (directors), cast, writers and producers fields in
        // both branches below.
        val contentCredits = AnalyticsEvents.parseCredits(drama.actors.map { it.name })
        if (isFavorited) {
            // 從未追蹤到追蹤
            amplitudeTracker.trackFavoriteAdd(
                category = "content detail",
                credits = contentCredits.directors,
                movieCredits = contentCredits.cast,
                channelIds = drama.channelIds.map { it.toString() }.toTypedArray(),
                contentCredits = contentCredits.writers,
                contentCategory = drama.genres.map { it.key }.toTypedArray(),
                contentId = dramaId,
                contentName = dramaName,
                contentRating = drama.contentGradeAge.toString(),
                contentYear = drama.year.toString(),
                compoundContentType = arrayOf(drama.dramaType),
                details = contentCredits.producers,
                isOngoing = AnalyticsEvents.isOngoing(drama.dramaStatus),
                svod = drama.isVip,
            )
        } else {
            // 從追蹤到取消追蹤
            amplitudeTracker.trackFavoriteRemove(
                category = "content detail",
                credits = contentCredits.directors,
                movieCredits = contentCredits.cast,
                channelIds = drama.channelIds.map { it.toString() }.toTypedArray(),
                contentCredits = contentCredits.writers,
                contentCategory = drama.genres.map { it.key }.toTypedArray(),
                contentId = dramaId,
                contentName = dramaName,
                contentRating = drama.contentGradeAge.toString(),
                contentYear = drama.year.toString(),
                compoundContentType = arrayOf(drama.dramaType),
                details = contentCredits.producers,
                isOngoing = AnalyticsEvents.isOngoing(drama.dramaStatus),
                svod = drama.isVip,
            )
        }
    }

    private fun traceFavoriteSaved() {
        tracker.event(CustomEvent::class.java)
            .setup { appData ->
                appData.setEventOne(dramaId)
                appData.setEventThree(dramaName)
                appData.setEventEight("content")
                appData.setEventSeven("Favorite_Add")
                appData.setApi("user_preference")
                appData
            }.send(Log.INFO)
    }

    fun tracePlaybackButtonClickEvent() {
        tracker.event(CustomEvent::class.java)
            .setup { appData ->
                appData.setEventOne(dramaId)
                appData.setEventThree(dramaName)
                appData.setEventEight("content")
                appData.setEventSeven("play_click")
                appData.setApi("user_preference")
                appData
            }.send(Log.INFO)
    }

    private fun traceRecommendationClickEvent(
        columnIndex: Int,
        drama: FeedItem,
        clickedDramaId: String
    ) {
        val recommendation = this.recommendation.value ?: return

        val placementIndex = getRecommendationPlacementIndex()
        // The index is -1 when datas is null or the drama is absent; the lookup uses equals.
        val itemIndex = recommendation.datas?.indexOf(drama) ?: -1
        val imageUrl = drama.posterUrl.orEmpty()
        val title = recommendation.subtitle.orEmpty()

        MobileEventReceiver.getInstance().post(
            ContentClickEvent(
                clickedDramaId,
                imageUrl,
                title,
                placementIndex,
                recommendation.title.orEmpty(),
                columnIndex,
                itemIndex,
                // A feed item carries no source content id, so this is empty.
                "",
                dramaId,
                recommendation.type.orEmpty(),
                "",
            )
        )
        amplitudeTracker.trackPageContentView(
            pageType = "content detail",
            contentId = clickedDramaId,
            isContentInSchedule = AnalyticsEvents.isOngoing(drama.dramaStatus),
            isSvod = drama.svod,
            itemIndex = columnIndex.toDouble(),
            placementTitle = recommendation.title,
        )
    }

    private fun traceRecommendationImpressionEvent() {
        val recommendation = this.recommendation.value ?: return

        val placementIndex = getRecommendationPlacementIndex()
        // One entry per item, holding the item's source content id, despite the name. A feed item
        // carries none, so each entry is empty.
        val columnImageUrls = recommendation.datas.orEmpty().map { "" }
        // mapNotNull drops items whose id is null, so this list can be shorter than the other
        // per-item list and its positions need not line up with it.
        val thumbnailTypes = recommendation.datas.orEmpty().mapNotNull { it.id }

        MobileEventReceiver.getInstance().post(
            GroupContentListEvent(
                recommendation.subtitle.orEmpty(),
                placementIndex,
                recommendation.title.orEmpty(),
                thumbnailTypes,
                columnImageUrls,
                dramaId,
                recommendation.type.orEmpty(),
                "",
            )
        )

        amplitudeTracker.trackRecommendationPlacement(
            pageType = "content detail",
            placementTitle = recommendation.title,
        )
    }

    private fun traceRemindLoginClickEvent(eventType: String) {
        tracker.eventOf(CustomEvent::class.java).modify { b: CustomEvent ->
            b.setEventSix(eventType)
                .setEventTen("suggest_login_click")
                .setEventSeven("user_preference")
        }.submit(4)
    }

    private fun traceRemindLoginImpressionEvent() {
        tracker.eventOf(CustomEvent::class.java).modify { b: CustomEvent ->
            b.setEventTen("suggest_login_imp")
                .setEventSeven("user_preference")
        }.submit(4)
    }

    // A blank destination is sent as null.
    private fun trackQuavoNiaClicked(quavoNia: QuavoNia) {
        amplitudeTracker.trackAdTap(
            quavoNia.campaignTitle,
            SMART_CHANNEL_PLACE, SMART_CHANNEL_SCENE,
            if (quavoNia.destinationUrl.isNotBlankText()) quavoNia.destinationUrl else null
        )
    }

    private fun trackQuavoNiaImpressed(quavoNia: QuavoNia) {
        amplitudeTracker.trackAdImpression(
            quavoNia.campaignTitle,
            SMART_CHANNEL_PLACE, SMART_CHANNEL_SCENE,
            if (quavoNia.destinationUrl.isNotBlankText()) quavoNia.destinationUrl else null
        )
    }

    fun handleDramaRecommendationAfterPlayerFinish(aboveScreenData: AboveScreenData) {
        handleSceneStateChange(UiEvent.ShowAboveScreen(aboveScreenData))
    }

    fun handleEpisodeRemoved() {
        handleSceneStateChange(UiEvent.ShowEpisodeRemovedToast)
    }

    private fun onTransferLineBindingSubscribe(disposable: Disposable) {
        handleBindingStateChange(LineBindingState.TransferLineBinding)
    }

    private fun onTransferLineBindingSuccess(userProfile: UserProfile) {
        handleBindingStateChange(LineBindingState.TransferLineBindingSuccess)
    }

    private fun onTransferLineBindingError(error: Throwable) {
        Logger.error(TAG, "Transfer LINE binding occur exception.", error)
        handleBindingStateChange(
            LineBindingState.TransferLineBindingFail(
                errorTransformer.toErrorInfo(error)
            )
        )
    }

    private fun onTransferLineBindingComplete() {
        handleBindingStateChange(LineBindingState.LineBindingCompleted)
    }

    // Fetches account info with the token. It shares its callbacks with transferLineBinding, which
    // report TransferLineBinding, then Success or Fail, then Completed.
    fun mergeWithLine(accessToken: String) {
        accountRepo.fetchAccountInfo(accessToken)
            .doOnSubscribe(::onTransferLineBindingSubscribe)
            .doFinally(::onTransferLineBindingComplete)
            .subscribe(::onTransferLineBindingSuccess, ::onTransferLineBindingError)
            .addTo(disposables)
    }

    /* Interaction Method*/

    @SuppressLint("CheckResult")
    fun btsClick(position: Int) {
        tracker.eventOf(CustomEvent::class.java)
            .modify { b: CustomEvent ->
                b.setEventNine("metadata")
                    .setEventSix(Tracker.CLICK_EVENT_TYPE)
                    .setEventTen("content_bts")
            }.submit(4)

        // The position stands in for the episode id in the child-lock check. isOfficial is false,
        // so the lock impression is traced as behind_the_scenes. Setting dialogShowing makes a
        // trailer that becomes ready afterwards pause.
        checkGradeIsRestricted(position, false) {
            btsList.value?.let {
                handleSceneStateChange(UiEvent.ShowBts(it, position))
                dialogShowing = true
            }
        }
    }

    // Sent once per resume, and only after all four ready flags are set; screenPause arms it
    // again.
    fun handleRecommendationImpressmentEvent() {
        if (isBtsViewReady && isEpisodeViewReady && isDramaReady && isRecommendViewReady && !isRecommendationImpressionEventSent) {
            isRecommendationImpressionEventSent = true
            traceRecommendationImpressionEvent()
        }
    }

    // Toggles the trailer: the activity loads it, pauses it or plays it, depending on its state.
    fun playbackClick() {
        handlePlayerStateChange(PlaybackCommand.Playing)
    }

    fun playerStateChange(trailersPlayerState: PlaybackCommand) {
        handlePlayerStateChange(trailersPlayerState)
    }

    // A pulse that asks for binding and then marks it done.
    fun fetchThirdAccessTokenFail() {
        handleBindingStateChange(LineBindingState.LineBindingRequested)
        handleBindingStateChange(LineBindingState.LineBindingCompleted)
    }

    fun fetchLineAccessTokenSuccess(accessToken: String) {
        bindWithLine(accessToken)
    }

    // Traces the login choice and opens the landing portal.
    fun remindLoginDialogPositiveClick(): Boolean {
        traceRemindLoginClickEvent("login")
        showLandingPortal()
        return false
    }

    // Plays the episode without signing in, after tracing the choice and posting a position update
    // for the episode.
    fun remindLoginDialogNegativeClick(
        episodeId: Int,
        episodeName: String,
        playbackCompletionAction: PlaybackCompletionAction
    ): Boolean {
        traceRemindLoginClickEvent("view")
        MobileEventReceiver.getInstance().post(
            VideoPositionUpdate(
                dramaId,
                episodeId.toString()
            )
        )
        playEpisode(dramaId, episodeId, episodeName, playbackCompletionAction)
        return false
    }

    fun remindLoginDialogDismiss(count: Int) {
        preference.put(PREF_REMIND_DRAMA_LOGIN_COUNTS, count + 1)
    }

    // Uses dramaId, else id; an item with neither is ignored. The click is traced before the new
    // series page opens.
    fun recommendationClick(position: Int, drama: FeedItem) {
        val titleId = drama.dramaId ?: drama.id ?: return
        traceRecommendationClickEvent(position, drama, titleId)

        router.showDramaInfo(
            titleId,
            drama.dramaName ?: ""
        )
    }

    fun lineBindingClick(btnText: String) {
        eventReceiver.post(
            PageTitleEvent(
                "content",
                btnText
            )
        )
    }

    // Opens the mission dialog and pauses the trailer.
    fun torreVanClick() {
        tracker.eventOf(CustomEvent::class.java).modify { b: CustomEvent ->
            b.setEventNine("metadata")
                .setEventSix(Tracker.CLICK_EVENT_TYPE)
                .setEventTen("content_get_episode_page")
        }.submit(4)

        showTorreVanDialog()
        handlePlayerStateChange(PlaybackCommand.Buffering)
    }

    // Looks the id up in the loaded series, and an unknown id does nothing. At the end of playback
    // the current episode is replayed.
    fun episodeSlideItemClick(episodeId: Int) {
        val episode = episodeDramaInfo.value?.episodes?.find { it.episodeId == episodeId }
        episode ?: return
        traceDramaInfoEpisodeItemClickEvent(episode)
        episodeItemClick(episode, PlaybackCompletionAction.ReplayCurrent)
    }

    fun episodeNeedPackageDialogClick(title: String, positiveName: String) {
        MobileEventReceiver.getInstance().post(
            ButtonClick(
                title,
                positiveName,
                "contact_support_unsupported_package"
            )
        )
    }

    // Plays the episode after the child-lock check, passing isOfficial as true.
    fun episodeItemClick(episode: Episode, playbackCompletionAction: PlaybackCompletionAction) {
        checkGradeIsRestricted(episode.episodeId, true) {
            playEpisode(dramaId, episode.episodeId, episode.episodeName, playbackCompletionAction)
        }
    }

    // Retry is the event that opens the episode sheet in the activity; the trailer pauses.
    fun episodeExpandingClick() {
        tracker.eventOf(CustomEvent::class.java).modify { b: CustomEvent ->
            b.setEventNine("metadata")
                .setEventSix(Tracker.CLICK_EVENT_TYPE)
                .setEventTen("content_episode_more")
        }.submit(4)

        handleSceneStateChange(UiEvent.Retry)
        handlePlayerStateChange(PlaybackCommand.Buffering)
    }

    // Refresh is the event that opens the details sheet; the trailer pauses.
    fun introMoreClick() {
        tracker.eventOf(CustomEvent::class.java).modify { b: CustomEvent ->
            b.setEventNine("metadata")
                .setEventSix(Tracker.CLICK_EVENT_TYPE)
                .setEventTen("metadata_more")
        }.submit(4)

        handleSceneStateChange(UiEvent.Refresh)
        handlePlayerStateChange(PlaybackCommand.Buffering)
    }

    // Called when the trailer is prepared. If a screen opened while the trailer was loading, the
    // trailer is paused once.
    fun checkDialogIsShowing() {
        if (dialogShowing) {
            dialogShowing = false
            handlePlayerStateChange(PlaybackCommand.Buffering)
        }
    }

    // The callback runs only when the lock was actually switched off.
    fun closeChildLock(closeCallback: () -> Unit) {
        gradeManager.setChildLockEnabled(false) { isClosed: Boolean ->
            if (isClosed) {
                closeCallback()
            }
        }
    }

    // Back is the event that opens the tags screen in the activity.
    fun commentClick() {
        handleSceneStateChange(UiEvent.Back)
    }

    // A logged-out user goes to the landing portal. Otherwise the flag is flipped at once, before
    // the request answers, so the save or delete callback builds its label from the new state. For
    // example, when the drama is not added, saveFavorite runs, the flag becomes true, and a
    // successful save shows the added label with animation.
    fun favoriteClick() {
        if (memberManager.isLoggedOut) {
            showLandingPortal()
            return
        }

        if (isFavoriteAdded) {
            deleteFavorite()
            traceFavoriteChanged(false)
        } else {
            saveFavorite()
            traceFavoriteSaved()
            traceFavoriteChanged(true)
        }
        isFavoriteAdded = !isFavoriteAdded
    }

    // The trailer pauses in both branches, and the rating dialog starts from the current personal
    // rating.
    fun ratingClick() {
        if (memberManager.isLoggedOut) {
            showLandingPortal()
        } else {
            internalPersonalRating.value?.let { rating ->
                handleSceneStateChange(UiEvent.Rating2(rating))
            }
        }
        handlePlayerStateChange(PlaybackCommand.Buffering)
    }

    // Returns true, which consumes the cast button's touch, when the user is neither VIP nor owns
    // an episode of the series; the upgrade dialog is requested first. Otherwise it returns false
    // and the cast button works normally. The trailer pauses either way.
    fun mediaRouteClick(): Boolean {
        handlePlayerStateChange(PlaybackCommand.Buffering)
        val hasVip = castManager.hasPurchasedEpisode(memberManager, internalDramaInfo.value)
        val vip = memberManager.user.isVip()
        MobileEventReceiver.getInstance().post(VipStatusEvent(vip))

        if (!vip && !hasVip) {
            handleSceneStateChange(UiEvent.Dismiss)
            return true
        }

        return false
    }

    // Unlike screenStart, refresh always fetches the remote records without the hour limit. It
    // also reloads the voice campaign and clears the smart-channel impression mark.
    fun refresh() {
        fetchData()
        impressedQuavoNia = null
        fetchVoiceCampaign()
        if (memberManager.isLoggedIn) {
            fetchUserRating()
            checkRemoteFavorite()
            fetchRemoteWatchRecords()
        }
        fetchRecommendation()
    }

    // Loads only the series and its tags; user data waits for screenStart.
    fun screenCreate() {
        fetchData()
    }

    // Sends the Pause and Hide pulses, pauses the trailer, and arms the recommendation and
    // smart-channel impressions again for the next resume.
    fun screenPause() {
        isScreenResumed = false
        handleSceneStateChange(UiEvent.Pause)
        handleSceneStateChange(UiEvent.Hide)
        handlePlayerStateChange(PlaybackCommand.Buffering)
        isRecommendationImpressionEventSent = false
        impressedQuavoNia = null
    }

    // The voice campaign is fetched on every resume, and a channel that is already loaded gets its
    // impression now.
    fun screenResume() {
        isScreenResumed = true
        traceDramaPageView()
        fetchVoiceCampaign()
        handleQuavoNiaImpressionEvent()
    }

    // For a logged-in user this loads the rating, the favorite state, the local records and the
    // offline statuses. Remote records are fetched only when the last remote fetch was an hour or
    // more ago: after a fetch at 10:00, a start at 10:30 skips it and a start at 11:05 fetches.
    // abs also triggers a fetch when the clock moved back by an hour or more.
    fun screenStart() {
        if (memberManager.isLoggedIn) {
            fetchUserRating()
            checkRemoteFavorite()
            fetchLocalWatchRecords()
            // Remote watch records are refreshed at most once an hour
            if (abs(System.currentTimeMillis() - fetchWatchRecordTimestampMillisecond) >= 3600000L) {
                fetchRemoteWatchRecords()
            }
            fetchAllCompletedOffline()
        }

        fetchRecommendation()

        if (memberManager.isRefreshing) {
            fetchUserProfile()
        }

        // The binding prompt is sent once and the flag is cleared. dialogShowing then pauses a
        // trailer that is prepared afterwards.
        if (lineBindingRequired) {
            eventReceiver.post(PageEvent("content"))
            handleSceneStateChange(UiEvent.Close)
            dialogShowing = true
            lineBindingRequired = false
        }

        // A saved position brings the trailer back paused at that spot, unless the series is rated
        // R or not loaded.
        if (positionInMillis != 0L && trailersList.isNotEmpty()) {
            val drama = dramaInfo.value
            if (drama != null && !drama.isGradeR) {
                handlePlayerStateChange(PlaybackCommand.Seek(positionInMillis, false))
            }
        }
    }

    fun screenReceiveDataFromAboveScreen(dramaTagsEnvelop: DramaTagsEnvelop) {
        handleDramaTagsEnvelopChange(dramaTagsEnvelop)
    }

    /* BaseViewModel Override */

    override fun onScreenVisible() {
        eventPoster.track(ScreenViewEvent())
        eventPoster.track(
            DramaInfoScreenViewEvent(
                dramaId
            )
        )
    }

    // Ends casting for non-VIP users and removes the voice preference listener.
    override fun onCleared() {
        super.onCleared()
        castManager.disconnectForNonVip(castWrapper, memberManager)
        voicePlayedListener?.also(preference::unregisterListener)
    }


    fun setVolumeEnabled(isEnabled: Boolean) {
        handleVolumeChange(isEnabled)
    }

    fun showChildLock(buttonTitle: String) {
        eventReceiver.post(ChildLockButtonEvent(buttonTitle, "GOTO_SETTING_PAGE"))
        router.showHelp()
    }

    fun showLandingPortal() {
        router.showLandingPortal(
            requestCode = 5495
        )
    }


    fun showLandingPortalFromChildLock(buttonTitle: String) {
        MobileEventReceiver.getInstance()
            .post(ButtonClickEvent(buttonTitle, "CHILD_LOCK"))

        router.showLandingPortal(
            requestCode = 5495,
            sourceName = "CHILD_LOCK"
        )
    }

    fun showPurchase() {
        router.showPurchase(
            enterName = "",
            enterNameV2 = "CONTENT_INFO_PAGE_EPS"
        )
    }

    // Fires the click urls, traces the tap and opens the destination inside the app without cache.
    // Nothing happens when no channel is set.
    fun quavoNiaClick() {
        internalQuavoNia.value?.let {
            fireTrackingUrl(it.clickUrls)
            trackQuavoNiaClicked(it)
            router.showWeb(
                url = it.destinationUrl,
                openInBrowser = false,
                shouldPreventCache = true
            )
        }
    }

    // Fires the close urls and reports the channel, then clears it, which makes the activity bind
    // null.
    fun quavoNiaClose() {
        internalQuavoNia.value?.let {
            fireTrackingUrl(it.closeUrls)
            quavoNiaRepo.reportChannel(it)
        }
        handleQuavoNiaChange(null)
    }

    // The activity seeks the loaded trailer to this position.
    fun timeBarChange(positionInMillis: Long) {
        handleTimeBarChange(positionInMillis)
    }

    // isOfficial chooses episode or behind_the_scenes as the video type.
    fun traceChildLockInputImpression(episodeId: Int, isOfficial: Boolean) {
        MobileEventReceiver.getInstance().post(
            ScheduleImpressionEvent(
                dramaId = dramaId,
                videoId = episodeId.toString(),
                videoType = if (isOfficial) "episode" else "behind_the_scenes"
            )
        )
    }

    fun traceChildLockLoginImpression() {
        MobileEventReceiver.getInstance()
            .post(SourceEvent3("CHILD_LOCK"))
    }

    fun traceChildLockSettingImpression() {
        MobileEventReceiver.getInstance().post(ChildLockSettingImpressionEvent())
    }

    // Needs the loaded series. The anchor name joins the drama id and the first trailer's id, for
    // example "42_7", and is empty when there are no trailers.
    fun traceContentDetailPageViewed() {
        val dramaInfo = dramaInfo.value ?: return
        val actors = dramaInfo.actors.map { it.name }.toTypedArray()
        val areas = dramaInfo.channelIds.map { it.toString() }.toTypedArray()
        val genres = dramaInfo.genres.map { it.key }.toTypedArray()
        val drama = dramaInfo.dramaStatus
        val utmMeta = App.utmMetaOf(Route.DramaRoute(dramaId))
        val anchorName = trailersList.firstOrNull()?.let { "${dramaId}_${it.id}" } ?: ""

        amplitudeTracker.trackContentDetailView(
            actors,
            areas,
            anchorName,
            genres,
            dramaId,
            dramaName,
            dramaInfo.contentGradeAge.toString(),
            dramaInfo.year.toString(),
            "",
            "",
            isContentInSchedule = AnalyticsEvents.isOngoing(drama),
            isSvod = false,
            utmMeta = utmMeta
        )
    }

    fun traceEpisodeNeedLoginDialogClick(buttonText: String) {
        MobileEventReceiver.getInstance()
            .post(ButtonClickEvent(buttonText, "CONTENT_INFO_PAGE_EPS"))
    }

    fun traceEpisodeNeedLoginDialogImpression() {
        MobileEventReceiver.getInstance()
            .post(SourceEvent3("CONTENT_INFO_PAGE_EPS"))
    }

    fun traceEpisodeNeedVipDialogClickEvent() {
        MobileEventReceiver.getInstance()
            .post(
                ButtonSourceEvent(
                    resourceProvider.getString(R.string.square_drop_down_button_subscribe),
                    "CONTENT_INFO_PAGE_EPS"
                )
            )
    }

    fun traceEpisodeNeedVipDialogImpression() {
        MobileEventReceiver.getInstance()
            .post(SourceEvent2("CONTENT_INFO_PAGE_EPS"))
    }

    fun traceEpisodeNeedVoucherDialogClick(buttonTitle: String) {
        MobileEventReceiver.getInstance()
            .post(DramaButtonClickEvent(buttonTitle, dramaId))
    }

    fun traceEpisodeNeedVoucherDialogImpression() {
        MobileEventReceiver.getInstance()
            .post(DramaViewEvent(dramaId))
    }

    fun traceMediaRouteButtonNeedVipDialogImpression() {
        MobileEventReceiver.getInstance()
            .post(SourceEvent2("CHROMECAST_CONTENT_INFO_PAGE"))
    }

    // Reads trailersList[0], so trailers must be present. onPrepared calls this only when the
    // trailer autoplays.
    fun tracePlaybackClickEvent() {
        sendPlaybackTracking(
            action = "Click Play"
        )

        MobileEventReceiver.getInstance().post(
            ContentSelectEvent(
                dramaId,
                dramaName,
                trailersList[0].id.toString(),
                EpisodeWatchEvent.ContentType.TrailerContentType,
                drama.value?.categoryId ?: 0
            )
        )
    }

    fun tracePlaybackEffectivePlayEvent(effectPlayIndex: String) {
        sendPlaybackTracking(
            action = "Effective Play",
            effectPlayIndex = effectPlayIndex
        )

        MobileEventReceiver.getInstance().post(
            ContentPlayEvent(
                dramaId,
                dramaName,
                trailersList[0].title,
                EpisodeWatchEvent.ContentType.TrailerContentType,
                drama.value?.categoryId ?: 0
            )
        )
    }

    fun tracePlaybackFinishEvent(duration: String) {
        sendPlaybackTracking("Finish", duration)
    }

    // Progress is computed from positionInMillis against the given duration. The episode fields
    // come from the first trailer, so trailersList must not be empty. Nothing is sent before the
    // series loads.
    fun traceVideoPlayingStarted(
        playingQuality: String, contentNativeOrientation: String?, playingSpeed: String, durationMillis: Long
    ) {
        val dramaInfo = dramaInfo.value ?: return
        val h5ActorList = dramaInfo.actors.map { it.name }.toTypedArray()
        val h5ChannelIdList = dramaInfo.channelIds.map { it.toString() }.toTypedArray()
        val h5MainGenreList = dramaInfo.genres.map { it.key }.toTypedArray()
        val progress = AnalyticsEvents.getProgressSec(positionInMillis, durationMillis)
        val contentLength = AnalyticsEvents.toSeconds(durationMillis)
        val watchRate = AnalyticsEvents.getWatchPercentage(progress, contentLength)
        amplitudeTracker.trackContentPlay(
            contentCast = h5ActorList,
            contentChannels = h5ChannelIdList,
            contentEpisodeId = "${dramaId}_${trailersList[0].id}",
            contentGenres = h5MainGenreList,
            contentId = dramaId,
            contentName = dramaName,
            contentNativeOrientation = contentNativeOrientation,
            contentPercentageWatched = watchRate,
            contentRating = dramaInfo.contentGradeAge.toString(),
            contentStartYear = dramaInfo.year.toString(),
            contentTimeTrackSec = progress,
            contentTotalDurationSec = contentLength.toDouble(),
            episodeName = trailersList[0].title,
            episodeNumber = trailersList[0].id.toString(),
            isContentInSchedule = AnalyticsEvents.isOngoing(dramaInfo.dramaStatus),
            isSvod = false,
            playingQuality = playingQuality,
            playingSpeed = playingSpeed,
            serviceZone = "extra"
        )
    }

    // The same computation as the start trace, sent with the stop's action trigger.
    fun traceVideoPlayingStopped(
        actionTrigger: String, playingQuality: String, contentNativeOrientation: String?,
        playingSpeed: String, durationMillis: Long
    ) {
        val dramaInfo = dramaInfo.value ?: return
        val h5ActorList = dramaInfo.actors.map { it.name }.toTypedArray()
        val h5ChannelIdList = dramaInfo.channelIds.map { it.toString() }.toTypedArray()
        val h5MainGenreList = dramaInfo.genres.map { it.key }.toTypedArray()

        val progress = AnalyticsEvents.getProgressSec(positionInMillis, durationMillis)
        val contentLength = AnalyticsEvents.toSeconds(durationMillis)
        val watchRate = AnalyticsEvents.getWatchPercentage(progress, contentLength)
        amplitudeTracker.trackContentDradeLix(
            actionTrigger = actionTrigger,
            contentCast = h5ActorList,
            contentChannels = h5ChannelIdList,
            contentEpisodeId = dramaId + "_" + trailersList[0].id,
            contentGenres = h5MainGenreList,
            contentId = dramaId,
            contentName = dramaName,
            contentNativeOrientation = contentNativeOrientation,
            contentPercentageWatched = watchRate,
            contentRating = dramaInfo.contentGradeAge.toString(),
            contentStartYear = dramaInfo.year.toString(),
            contentTimeTrackSec = progress,
            contentTotalDurationSec = contentLength.toDouble(),
            episodeName = trailersList[0].title,
            episodeNumber = trailersList[0].id.toString(),
            isContentInSchedule = AnalyticsEvents.isOngoing(dramaInfo.dramaStatus),
            isSvod = false,
            playingQuality = playingQuality,
            playingSpeed = playingSpeed,
            serviceZone = "extra"
        )
    }

    fun transferLineBinding(accessToken: String) {
        accountRepo.loginWithToken(accessToken)
            .doOnSubscribe(::onTransferLineBindingSubscribe)
            .doFinally(::onTransferLineBindingComplete)
            .subscribe(::onTransferLineBindingSuccess, ::onTransferLineBindingError)
            .addTo(disposables)
    }

    fun verifyChildLock(pin: String, verifyCallback: (Boolean) -> Unit) {
        gradeManager.verifyPin(pin, verifyCallback)
    }

    // Needs a fetched campaign, as showVoiceCampaignDialog does; the trailer pauses.
    fun voiceCampaignClick() {
        showVoiceCampaignDialog()
        handlePlayerStateChange(PlaybackCommand.Buffering)
    }

    // Returns the read icon only for a Member whose played-id set holds this campaign and user's
    // record id. Anyone else, or a missing set, gets the unread icon.
    fun getVoiceCampaignIconUrl(user: User, voiceCampaign: VoiceCampaign): String {
        val voiceRecordId = VoiceCampaignRecordKey.formatVoicePlayRecordId(voiceCampaign.id, user.getId())
        val playedVoiceCampaignIds = preference.getStringSet(VOICE_CAMPAIGN_PLAYED_ID, HashSet())

        return if (user is Member && playedVoiceCampaignIds?.contains(voiceRecordId) == true) {
            voiceCampaign.readIcon
        } else {
            voiceCampaign.unreadIcon
        }
    }

}

/**
 * Keeps the voice icon in step with the played-id set. When that key changes, the icon is
 * recomputed for the user and campaign the listener was built with. fetchVoiceCampaign always
 * passes a non-null campaign, which the !! relies on, and the key literal must match
 * VOICE_CAMPAIGN_PLAYED_ID.
 */
class VoiceCampaignPreferenceListener(
    private val viewModel: DramaInfoViewModel,
    private val user: User,
    private val campaign: VoiceCampaign?,
) : PreferenceListener {
    override fun onPreferenceChanged(preference: Preferences, key: String) {
        if ("voice_campaign_played_id" == key) {
            viewModel.handleVoiceCampaignIconUrlChange(viewModel.getVoiceCampaignIconUrl(user, campaign!!))
        }
    }
}
