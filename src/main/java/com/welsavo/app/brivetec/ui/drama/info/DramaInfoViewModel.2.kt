package com.welsavo.app.brivetec.ui.drama.info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.drama.BtsInfo
import com.welsavo.app.brivetec.entity.drama.DramaInfo
import com.welsavo.app.brivetec.entity.drama.TrailersInfo
import com.welsavo.app.brivetec.entity.jallezo.DramaTagsEnvelop
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import com.welsavo.app.brivetec.entity.user.User
import com.welsavo.app.brivetec.entity.voice.VoiceCampaign
import com.welsavo.app.brivetec.ui.drama.info.entity.DramaOptionalData
import com.welsavo.tracker.EventReceiver
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import navigation.Router
import app.brivetec.player.CastConnectionChecker
import app.brivetec.player.ChildLockChecker
import app.brivetec.player.DramaLabelManager
import manager.MemberManager
import app.settings.preference.Preferences
import app.settings.preference.PreferenceListener
import app.router.DispatcherProvider
import ui.state.ScreenState
import ui.state.UiEvent
import ui.state.ErrorResult
import ui.state.LineBindingState
import ui.state.PlaybackCommand
import ui.state.FavoriteData
import ui.state.EpisodeSectionUiState
import ui.state.ScrollAnchor
import app.platform.AccountInfo
import provider.AdImaDescription
import app.platform.ResourceProvider
import app.cast.CastConnector
import app.sync.WatchRecordRepository
import app.voice.VoiceCampaignSource
import app.rating.RatingRepository
import app.torrevan.TorreVanRepository
import app.favorite.data.FavoriteDataSource
import app.drama3.DramaDetail
import app.drama3.DramaInfo2
import app.drama4.DramaRepository
import app.drm2.DownloadEventPublisher
import app.tracking2.AnalyticsEvents
import app.tracking2.AmplitudeFeatureFlagProvider
import quavonia.QuavoNiaRepository
import app.playback.PlaybackApi
import app.profile.api.ProfileApi
import app.event.EventTracker
import app.error.ErrorInfoMapper
import app.ext.addTo
import tracking.Tracker
import schedule2.ScheduleRepository
import drm.DrmKeySource
import recommendation.RecommendationApi
import drama.tag.JalleZoApi
import offline.OfflineRepository
import drama.FeedSection
import episode.EpisodeUtils

/**
 * ViewModel for the drama info screen. Exposes the screen state to the UI through [LiveData]
 * and flows.
 */
class DramaInfoViewModel(
    private val dramaId: String,
    @Volatile private var dramaName: String,
    private val dramaOptionalData: DramaOptionalData?,
    private val router: Router,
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
    private val quavoNiaRepo: QuavoNiaRepository,
    private val accountRepo: ProfileApi,
    private val preference: Preferences,
    private val accessTokenProvider: AccountInfo,
    private val lineTvIdProvider: AdImaDescription,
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
        /**
         * 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
         */
        private const val AUTO_RELOAD_WATCH_RECORD_TIME_MILLISECOND = 60 * 60 * 1000L
        const val EXTRA_FETCH_WATCH_RECORD_TIMESTAMP_MILLISECOND = "extra_fetch_watch_record_timestamp_millisecond"
    }

    private val TAG = DramaInfoViewModel::class.java.simpleName

    // A BehaviorSubject replays its latest value to each new subscriber. It has no initial value,
    // so subscribers get nothing until the first onNext.
    private val adSettingModeSubject = BehaviorSubject.create<Boolean>()

    private val internalDrama = MutableLiveData<DramaDetail>()
    private val internalDramaInfo = MutableLiveData<DramaInfo>()
    private val internalRatingDrawableRes = MutableLiveData<Int>()
    private val internalDramaTagsEnvelop = MutableLiveData<DramaTagsEnvelop>()
    // Internal, not private, so other code in the module can set watch records directly.
    internal val internalWatchRecords = MutableLiveData<Map<Int, DramaInfo2>>()
    private val internalLastWatchEpisodeId = MutableLiveData(0)
    // The "add" state is shown until the real favourite status is loaded.
    private val internalFavoriteData = MutableLiveData(
        FavoriteData(resourceProvider.getString2(R.string.add_favorite), R.drawable.ic_add_favorite, false))
    private val internalTorreVanVisible = MutableLiveData(false)
    private val internalTorreVanIconUrl = MutableLiveData<String>()
    private val internalVoiceCampaignVisible = MutableLiveData(false)
    private val internalVoiceCampaignIconUrl = MutableLiveData<String>()
    // Starts as true, so the screen begins in the refreshing state.
    private val internalRefreshing = MutableLiveData(true)
    private val internalSceneState = MutableLiveData<UiEvent>(UiEvent.None)
    private val internalAdState = MutableLiveData<ScreenState>(ScreenState.Idle)
    private val internalErrorState = MutableLiveData<ErrorResult>(ErrorResult.Dismissed)
    private val internalQuavoNia = MutableLiveData<QuavoNia>()
    private val internalRecommendation = MutableLiveData<FeedSection>()
    // Starts as an empty list, so observers always get a non-null list.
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

    private var trailersList = emptyList<TrailersInfo>()
    private var positionInMillis: Long = 0L
    private var dialogShowing = false
    private var lineBindingRequired: Boolean = false
    private var isFromLogin: Boolean = false
    private var fetchWatchRecordTimestampMillisecond: Long = 0L
    private var isFavoriteAdded = false

    private var isScreenResumed = false

    // #region Smart Channel Impression
    private var impressedQuavoNia: QuavoNia? = null
    // #endregion

    // #region Recommendation Impression
    private var isRecommendationImpressionEventSent = false
    // #endregion

    private var voiceCampaign: VoiceCampaign? = null
    private var voicePlayedListener: PreferenceListener? = null

    // Ready flags
    private var isDramaReady = false
    private var isRecommendViewReady = false
    private var isBtsViewReady = false
    private var isEpisodeViewReady = false

    // Episode section state
    private val episodeSectionMapper: EpisodeItemMapper = EpisodeItemMapper(
        resourceProvider = resourceProvider,
        labelManager = DramaLabelManager.getInstance(),
    )
    // Starts as null. The filterNotNull() calls below hold back both the scroll anchor and the
    // episode section until a DramaInfo is set.
    private val episodeDramaInfo = MutableStateFlow<DramaInfo?>(null)
    // Internal, not private, so other code in the module can push records in. Each new map
    // rebuilds the episode section and the scroll anchor.
    internal val episodeWatchRecords = MutableStateFlow<Map<Int, DramaInfo2>>(emptyMap())
    // Empty by default, so no episode shows as offline until statuses are loaded.
    private val episodeOfflineStatuses = MutableStateFlow<Map<Int, Boolean>>(emptyMap())
    // A snapshot taken at construction. A later user change reaches the episode section only if it
    // is pushed into this flow.
    private val episodeUser = MutableStateFlow<User>(memberManager.getUser())

    // The anchor reads the VIP flag from memberManager each time it is recomputed, not from
    // episodeUser. It is recomputed only when the drama info or the watch records change.
    private val episodeScrollAnchor: Flow<ScrollAnchor> = combine(
        /* flow = */ episodeDramaInfo.filterNotNull(),
        /* flow2 = */ episodeWatchRecords,
    ) { info, records ->
        val resumeIndex = EpisodeUtils.findResumeIndex(
            /* isVip = */ memberManager.getUser().isVip(),
            /* episodes = */ info.getEpisodes(),
            /* watchRecord = */ records.values.firstOrNull { it.isNew },
        )
        ScrollAnchor(resumeIndex = resumeIndex)
    }

    // SharingStarted.Eagerly starts collecting on viewModelScope right away, before any UI
    // subscriber, and keeps going until the ViewModel is cleared. Until drama info arrives, the
    // value stays at the default EpisodeSectionUiState().
    val episodeSection: StateFlow<EpisodeSectionUiState> = combine(
        /* flow = */ episodeDramaInfo.filterNotNull(),
        /* flow2 = */ episodeWatchRecords,
        /* flow3 = */ episodeOfflineStatuses,
        /* flow4 = */ episodeScrollAnchor,
        /* flow5 = */ episodeUser,
    ) { dramaInfo, watchRecords, offlineStatuses, scrollAnchor, user ->
        EpisodeSectionUiState(
            isVisible = dramaInfo.getEpisodes().isNotEmpty(),
            isGradeR = dramaInfo.isGradeR(),
            episodeItems = episodeSectionMapper.buildEpisodeItems(
                dramaInfo = dramaInfo,
                watchRecords = watchRecords,
                offlineStatuses = offlineStatuses,
                isVip = user.isVip(),
                userPackages = user.getPackages(),
                currentTimeMs = System.currentTimeMillis(),
            ),
            scrollAnchor = scrollAnchor,
        )
    }
        .stateIn(
            /* scope = */ viewModelScope,
            /* started = */ SharingStarted.Eagerly,
            /* initialValue = */ EpisodeSectionUiState(),
        )

    // Kotlin runs property initializers and init blocks in declaration order. Every field above is
    // set before this block runs.
    init {
        // The subscription is added to disposables, so it is disposed along with them. The empty
        // error consumer ends the subscription on error without reaching RxJava's global error
        // handler.
        downloadObserver.getEvents().subscribe({
            // Download events for other dramas are ignored. Only events for this dramaId reload
            // the completed offline list.
            if (it.isSameDrama(dramaId)) fetchAllCompletedOffline()
        }, {}).addTo(disposables)

        eventPoster.applyDefaultIdentifier("CONTENTS")

        // Must stay after the property declarations above. A field declared after this init block
        // would still be unset when this call runs.
        registerUserObservable()
    }

    fun registerUserObservable() {
    }

    private fun fetchAllCompletedOffline() {
    }
}
