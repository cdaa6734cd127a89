package com.welsavo.app.brivetec.ui.drama.info

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.event.DramaInfoScreenViewEvent
import app.analytics.event.ScreenViewEvent
import app.billing2.UserProfile
import app.cast.CastConnector
import app.brivetec.player.CastConnectionChecker
import app.brivetec.player.ChildLockChecker
import app.brivetec.player.MemberManager
import app.drama3.DramaDetail
import app.drama3.DramaInfo2
import app.error.ErrorInfoMapper
import app.event.EventTracker
import app.event2.ButtonClick
import app.event2.PageEvent
import app.event2.PageTitleEvent
import app.event2.VideoPositionUpdate
import app.event2.VipStatusEvent
import app.ext.addTo
import app.logging.Logger
import app.navigation.Navigator
import app.profile.api.ProfileApi
import io.reactivex.rxjava3.disposables.Disposable
import app.settings.preference.PreferenceListener
import app.settings.preference.Preferences
import app.support.isNotBlankText
import tracking.Tracker
import app.tracking2.AnalyticsEvents
import app.tracking3.CustomEvent
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.drama.BtsInfo
import com.welsavo.app.brivetec.entity.drama.DramaInfo
import com.welsavo.app.brivetec.entity.drama.Episode
import com.welsavo.app.brivetec.entity.drama.TrailersInfo
import com.welsavo.app.brivetec.entity.jallezo.DramaTagsEnvelop
import com.welsavo.app.brivetec.entity.playback.PlaybackCompletionAction
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import com.welsavo.app.brivetec.entity.user.User
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.tracker.EventReceiver
import drama.FeedItem
import drama.FeedSection
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ui.state.AboveScreenData
import ui.state.EpisodeSectionUiState
import ui.state.ErrorResult
import ui.state.FavoriteData
import ui.state.LineBindingState
import ui.state.PlaybackCommand
import ui.state.ScreenState
import ui.state.UiEvent

/**
 * Preference key under which the remind-login dialog dismissal count is kept.
 */
private const val PREF_REMIND_DRAMA_LOGIN_COUNTS = "counts_remind_episode_login"

private const val SMART_CHANNEL_PLACE = "smart channel banner"

private const val SMART_CHANNEL_SCENE = "content detail"

class DramaInfoViewModel : BaseViewModel() {

    private lateinit var dramaId: String

    private lateinit var router: Navigator

    private lateinit var memberManager: MemberManager

    private lateinit var accountRepo: ProfileApi

    private lateinit var preference: Preferences

    private lateinit var castManager: CastConnectionChecker

    private lateinit var castWrapper: CastConnector

    private lateinit var amplitudeTracker: AnalyticsEvents

    private lateinit var tracker: Tracker

    private lateinit var eventReceiver: EventReceiver

    private lateinit var eventPoster: EventTracker

    private lateinit var errorTransformer: ErrorInfoMapper

    private lateinit var gradeManager: ChildLockChecker

    private lateinit var TAG: String

    private lateinit var internalDramaInfo: MutableLiveData<DramaInfo>

    private lateinit var internalPersonalRating: MutableLiveData<Float>

    private var lineBindingRequired = false

    private var isRecommendationImpressionEventSent = false

    private var voicePlayedListener: PreferenceListener? = null

    private var impressedQuavoNia: QuavoNia? = null

    private var isScreenResumed = false

    private var isFavoriteAdded = false

    var dialogShowing = false
        private set

    var isFromLogin = false
        private set

    var isRecommendViewReady = false
        private set

    var isEpisodeViewReady = false
        private set

    var isDramaReady = false
        private set

    var isBtsViewReady = false
        private set

    var fetchWatchRecordTimestampMillisecond = 0L
        private set

    var positionInMillis = 0L
        private set

    lateinit var drama: LiveData<DramaDetail>
        private set

    lateinit var trailersList: List<TrailersInfo>
        private set

    lateinit var ratingDrawableRes: LiveData<Int>
        private set

    lateinit var watchRecords: LiveData<Map<Int, DramaInfo2>>
        private set

    lateinit var lastWatchEpisodeId: LiveData<Int>
        private set

    lateinit var favoriteData: LiveData<FavoriteData>
        private set

    lateinit var torreVanVisible: LiveData<Boolean>
        private set

    lateinit var torreVanIconUrl: LiveData<String>
        private set

    lateinit var voiceCampaignVisible: LiveData<Boolean>
        private set

    lateinit var voiceCampaignIconUrl: LiveData<String>
        private set

    lateinit var refreshing: LiveData<Boolean>
        private set

    lateinit var sceneState: LiveData<UiEvent>
        private set

    lateinit var adState: LiveData<ScreenState>
        private set

    lateinit var errorState: LiveData<ErrorResult>
        private set

    lateinit var quavoNia: LiveData<QuavoNia>
        private set

    lateinit var recommendation: LiveData<FeedSection>
        private set

    lateinit var btsList: LiveData<List<BtsInfo>>
        private set

    lateinit var personalRating: LiveData<Float>
        private set

    lateinit var status: LiveData<String>
        private set

    lateinit var volume: LiveData<Boolean>
        private set

    lateinit var trailersPlayerState: LiveData<PlaybackCommand>
        private set

    lateinit var timeBar: LiveData<Long>
        private set

    lateinit var bindingState: LiveData<LineBindingState>
        private set

    lateinit var scheduleDescription: LiveData<String>
        private set

    lateinit var dramaInfo: LiveData<DramaInfo>
        private set

    private lateinit var episodeDramaInfo: MutableStateFlow<DramaInfo?>

    lateinit var episodeSection: StateFlow<EpisodeSectionUiState>
        private set

    private fun traceRemindLoginClickEvent(eventType: String) {
        tracker.eventOf(CustomEvent::class.java).modify { b: CustomEvent ->
            b.setEventSix(eventType)
                .setEventTen("suggest_login_click")
                .eventSeven("user_preference")
        }.submit(4)
    }

    private fun traceRemindLoginImpressionEvent() {
        tracker.eventOf(CustomEvent::class.java).modify { b: CustomEvent ->
            b.setEventTen("suggest_login_imp")
                .eventSeven("user_preference")
        }.submit(4)
    }

    private fun trackQuavoNiaClicked(quavoNia: QuavoNia) {
        // A blank destination URL is reported as null rather than as blank text.
        amplitudeTracker.trackQuavoNiaClick(
            quavoNia.campaignTitle,
            SMART_CHANNEL_PLACE, SMART_CHANNEL_SCENE,
            if (quavoNia.destinationUrl.isNotBlankText()) quavoNia.destinationUrl else null
        )
    }

    private fun trackQuavoNiaImpressed(quavoNia: QuavoNia) {
        // Same null rule for blank URLs as the click event.
        amplitudeTracker.trackQuavoNiaImpression(
            quavoNia.campaignTitle,
            SMART_CHANNEL_PLACE, SMART_CHANNEL_SCENE,
            if (quavoNia.destinationUrl.isNotBlankText()) quavoNia.destinationUrl else null
        )
    }

    fun handleDramaRecommendationAfterPlayerFinish(aboveScreenData: AboveScreenData) {
        handleSceneStateChange(UiEvent.ShowAboveScreen(aboveScreenData))
    }

    fun handleEpisodeRemoved() {
        handleSceneStateChange(UiEvent.EpisodeRemovedToast)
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

    fun mergeWithLine(accessToken: String) {
        // doOnSubscribe reports TransferLineBinding before the request starts. Success or error
        // then reports its own state. doFinally always adds LineBindingCompleted last, whichever
        // way the call ends or if it is disposed.
        addTo(
            accountRepo.fetchAccountInfo(accessToken)
                .doOnSubscribe(::onTransferLineBindingSubscribe)
                .doFinally(::onTransferLineBindingComplete)
                .subscribe(::onTransferLineBindingSuccess, ::onTransferLineBindingError),
            disposables
        )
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

        // dialogShowing is set only when the BTS list is loaded, so checkDialogIsShowing sends
        // Buffering only after a dialog was really opened.
        checkGradeIsRestricted(position, false) {
            btsList.value?.let {
                handleSceneStateChange(UiEvent.ShowBts(it, position))
                dialogShowing = true
            }
        }
    }

    fun handleRecommendationImpressmentEvent() {
        // The impression is reported once, and only after the BTS, episode, drama and
        // recommendation views are all ready. screenPause clears the sent flag, so each resume can
        // report it again.
        if (isBtsViewReady && isEpisodeViewReady && isDramaReady && isRecommendViewReady && !isRecommendationImpressionEventSent) {
            isRecommendationImpressionEventSent = true
            traceRecommendationImpressionEvent()
        }
    }

    fun playbackClick() {
        handlePlayerStateChange(PlaybackCommand.Playing)
    }

    fun playerStateChange(trailersPlayerState: PlaybackCommand) {
        handlePlayerStateChange(trailersPlayerState)
    }

    fun fetchThirdAccessTokenFail() {
        // With no token there is nothing to bind, so observers get a request state followed at
        // once by completion.
        handleBindingStateChange(LineBindingState.LineBindingRequested)
        handleBindingStateChange(LineBindingState.LineBindingCompleted)
    }

    fun fetchLineAccessTokenSuccess(accessToken: String) {
        bindWithLine(accessToken)
    }

    fun remindLoginDialogPositiveClick(): Boolean {
        traceRemindLoginClickEvent("login")
        showLandingPortal()
        return false
    }

    fun remindLoginDialogNegativeClick(
        episodeId: Int,
        episodeName: String,
        playbackCompletionAction: PlaybackCompletionAction
    ): Boolean {
        traceRemindLoginClickEvent("view")
        // The position update is posted before playback starts, using the same drama and episode
        // ids.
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
        // Stores one more than the count passed in, so the caller must pass the currently stored
        // count. For example, a count of 2 is saved as 3.
        preference.put(PREF_REMIND_DRAMA_LOGIN_COUNTS, count + 1)
    }

    fun recommendationClick(position: Int, drama: FeedItem) {
        // Prefers dramaId and falls back to id. An item with neither is ignored, with no tracking
        // and no navigation.
        val titleId = drama.dramaId ?: drama.id ?: return
        traceRecommendationClickEvent(position, drama, titleId)

        router.showRecommendation(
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

    fun torreVanClick() {
        tracker.eventOf(CustomEvent::class.java).modify { b: CustomEvent ->
            b.setEventNine("metadata")
                .setEventSix(Tracker.CLICK_EVENT_TYPE)
                .setEventTen("content_get_episode_page")
        }.submit(4)

        showTorreVanDialog()
        handlePlayerStateChange(PlaybackCommand.Buffering)
    }

    fun episodeSlideItemClick(episodeId: Int) {
        // Looks up the id in the current episode list. An unknown id, or a list that has not
        // loaded yet, is ignored without tracking.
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

    fun episodeItemClick(episode: Episode, playbackCompletionAction: PlaybackCompletionAction) {
        checkGradeIsRestricted(episode.episodeId, true) {
            playEpisode(dramaId, episode.episodeId, episode.name, playbackCompletionAction)
        }
    }

    fun episodeExpandingClick() {
        tracker.eventOf(CustomEvent::class.java).modify { b: CustomEvent ->
            b.setEventNine("metadata")
                .setEventSix(Tracker.CLICK_EVENT_TYPE)
                .setEventTen("content_episode_more")
        }.submit(4)

        handleSceneStateChange(UiEvent.Retry)
        handlePlayerStateChange(PlaybackCommand.Buffering)
    }

    fun introMoreClick() {
        tracker.eventOf(CustomEvent::class.java).modify { b: CustomEvent ->
            b.setEventNine("metadata")
                .setEventSix(Tracker.CLICK_EVENT_TYPE)
                .setEventTen("metadata_more")
        }.submit(4)

        handleSceneStateChange(UiEvent.Refresh)
        handlePlayerStateChange(PlaybackCommand.Buffering)
    }

    fun checkDialogIsShowing() {
        // The flag is cleared on first use, so repeated calls send Buffering only once per dialog.
        if (dialogShowing) {
            dialogShowing = false
            handlePlayerStateChange(PlaybackCommand.Buffering)
        }
    }

    fun closeChildLock(closeCallback: () -> Unit) {
        gradeManager.updateChildLock(false) { isClosed: Boolean ->
            if (isClosed) {
                closeCallback()
            }
        }
    }

    fun commentClick() {
        handleSceneStateChange(UiEvent.Back)
    }

    fun favoriteClick() {
        if (memberManager.isLoggedOut()) {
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
        // The flag flips as soon as the save or delete is issued, so the next click sends the
        // opposite request. Logged-out users return earlier and leave it unchanged.
        isFavoriteAdded = !isFavoriteAdded
    }

    fun ratingClick() {
        if (memberManager.isLoggedOut()) {
            showLandingPortal()
        } else {
            // The rating dialog opens only once a personal rating value has loaded. Buffering is
            // sent either way, even when the landing portal is shown.
            internalPersonalRating.value?.let { rating ->
                handleSceneStateChange(UiEvent.Rating2(rating))
            }
        }
        handlePlayerStateChange(PlaybackCommand.Buffering)
    }

    fun mediaRouteClick(): Boolean {
        handlePlayerStateChange(PlaybackCommand.Buffering)
        // Casting is allowed for VIP users or for a purchased episode. Otherwise Dismiss is sent
        // and true is returned. VipStatusEvent is posted in both cases.
        val hasVip = castManager.hasPurchasedEpisode(memberManager, internalDramaInfo.value)
        val vip = memberManager.getUser().isVip
        MobileEventReceiver.getInstance().post(VipStatusEvent(vip))

        if (!vip && !hasVip) {
            handleSceneStateChange(UiEvent.Dismiss)
            return true
        }

        return false
    }

    fun refresh() {
        fetchData()
        // Clearing this lets the smart channel impression be reported again after new data
        // arrives.
        impressedQuavoNia = null
        fetchVoiceCampaign()
        if (memberManager.isLoggedIn()) {
            fetchUserRating()
            checkRemoteFavorite()
            fetchRemoteWatchRecords()
        }
        fetchRecommendation()
    }

    fun registerUserObservable() {
        // Every user emission, including a login or logout, reloads the whole page through
        // refresh(). Errors are only logged.
        addTo(
            memberManager.observeUser()
                .subscribe({ _: User ->
                    refresh()
                }, { error: Throwable ->
                    Logger.error(TAG, "Observe user occur exception.", error)
                }),
            disposables
        )
    }

    fun screenCreate() {
        fetchData()
    }

    fun screenPause() {
        // The resumed flag and both impression markers are reset here, so the next resume reports
        // page view and impressions afresh.
        isScreenResumed = false
        handleSceneStateChange(UiEvent.Pause)
        handleSceneStateChange(UiEvent.Hide)
        handlePlayerStateChange(PlaybackCommand.Buffering)
        isRecommendationImpressionEventSent = false
        impressedQuavoNia = null
    }

    fun screenResume() {
        // The flag is set before the tracking calls below, so they see the screen as resumed.
        isScreenResumed = true
        traceDramaPageView()
        fetchVoiceCampaign()
        handleQuavoNiaImpressionEvent()
    }

    fun screenStart() {
        // User rating, favorite state and watch records are only fetched for logged-in users.
        // Recommendations are fetched for everyone.
        if (memberManager.isLoggedIn()) {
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

        if (memberManager.isRefreshing()) {
            fetchUserProfile()
        }

        // This is a one-shot flag: it is cleared here, so the page event and Close are sent only
        // on the first start after it was set.
        if (lineBindingRequired) {
            eventReceiver.post(PageEvent("content"))
            handleSceneStateChange(UiEvent.Close)
            dialogShowing = true
            lineBindingRequired = false
        }

        // The trailer is resumed at the saved position only when a position was recorded, trailers
        // exist, the drama is loaded and it is not grade R. The false argument is passed through
        // to Seek unchanged.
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

    override fun onCleared() {
        super.onCleared()
        // Cast is disconnected for non-VIP users when the screen's model goes away. The voice
        // listener is unregistered only if one was set.
        castManager.disconnectForNonVip(castWrapper, memberManager)
        voicePlayedListener?.also(preference::unregisterListener)
    }

    companion object
}
