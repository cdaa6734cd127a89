package com.welsavo.app.brivetec.ui.drama.info

import app.profile.api.ProfileApi
import availability.EpisodeAvailabilityChecker
import app.cast.CastPlayableLoader
import app.drama3.DramaDetail
import app.drama3.DramaInfo2
import app.error.ErrorInfoMapper
import app.event2.ContentNameTapEvent
import app.event2.DramaEvent
import app.event2.VideoPositionUpdate
import app.ext.addTo
import app.favorite.data.FavoriteDataSource
import app.logging.Logger
import app.brivetec.player.ChildLockChecker
import app.brivetec.player.MemberManager
import app.navigation.Navigator
import offline.OfflineRepository
import app.platform.AccountInfo
import app.platform.Identity
import app.platform.ResourceProvider
import app.sync.WatchRecordRepository
import ui.state.ErrorResult
import ui.state.FavoriteData
import ui.state.LineBindingState.BindWithLineFail
import ui.state.LineBindingState.LineBindingCompleted
import ui.state.LineBindingState.LineBindingInitial
import ui.state.LineBindingState.LineBindingPending
import ui.state.PlaybackCommand.Seek
import ui.state.UiEvent.ChildLockAlert
import ui.state.UiEvent.FreeTrial
import ui.state.UiEvent.PlaybackCompletion
import ui.state.UiEvent.PurchaseDrama
import ui.state.UiEvent.PurchaseEpisode
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.EpisodeAvailableState
import com.welsavo.app.brivetec.entity.drama.BtsInfo
import com.welsavo.app.brivetec.entity.drama.DramaInfo
import com.welsavo.app.brivetec.entity.drama.Episode
import com.welsavo.app.brivetec.entity.drama.TrailersInfo
import com.welsavo.app.brivetec.entity.playback.PlaybackCompletionAction
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class DramaInfoViewModel : BaseViewModel() {
    companion object

    private lateinit var router: Navigator
    private lateinit var memberManager: MemberManager
    private lateinit var favoriteRepo: FavoriteDataSource
    private lateinit var watchRecordRepo: WatchRecordRepository
    private lateinit var offlineRepo: OfflineRepository
    private lateinit var accountRepo: ProfileApi
    private lateinit var accessTokenProvider: AccountInfo
    private lateinit var lineTvIdProvider: Identity
    private lateinit var resourceProvider: ResourceProvider
    private lateinit var castWrapper: CastPlayableLoader
    private lateinit var errorTransformer: ErrorInfoMapper
    private lateinit var gradeManager: ChildLockChecker

    private lateinit var TAG: String

    private lateinit var dramaId: String
    @Volatile
    private lateinit var dramaName: String
    private lateinit var trailersList: List<TrailersInfo>

    private lateinit var drama: LiveData<DramaDetail>
    private lateinit var dramaInfo: LiveData<DramaInfo>
    internal lateinit var internalWatchRecords: MutableLiveData<Map<Int, DramaInfo2>>
    private lateinit var internalBtsList: MutableLiveData<List<BtsInfo>>

    private var positionInMillis: Long = 0

    private var fetchWatchRecordTimestampMillisecond: Long = 0

    private var isFavoriteAdded = false

    private var lineBindingRequired = false

    private fun bindWithLine(accessToken: String) {
        accountRepo.unlinkAccount(accessToken)
            .doOnSubscribe {
                // Pending is published on subscription, before the request runs.
                val state = LineBindingPending
                handleBindingStateChange(state)
            }
            .j {
                val state = LineBindingCompleted
                handleBindingStateChange(state)
            }
            .subscribe({
                val state = LineBindingInitial
                handleBindingStateChange(state)
            }, { e ->
                Logger.warn(TAG, "Bind with line occur exception.", e)
                val error = errorTransformer.toErrorInfo(e)
                // The access token is carried in the failure state along with the mapped error.
                val state = BindWithLineFail(accessToken, error)
                handleBindingStateChange(state)
            })
            .addTo(disposables)
    }

    private fun checkEpisodeIsAvailable(episode: Episode, playbackCompletionAction: PlaybackCompletionAction) {
        // The current clock is passed in, so the same episode can give a different result
        // depending on when it is tapped.
        val availableState = EpisodeAvailabilityChecker.checkAvailability(
            isVip = memberManager.user.isVip,
            packageInfo = memberManager.user.packages,
            isEpisodeVip = episode.isVip,
            episodePackages = episode.pkgs,
            freeDateTime = episode.freeTimestampMillis,
            currentTimeMillis = System.currentTimeMillis()
        )

        availableState.availableWatch.also { availableForWatching ->
            if (availableForWatching) {
                if (memberManager.isLoggedIn()) {
                    // The map value is null until watch records are published, and episodes
                    // without a record are absent from it; both cases give a position of 0.
                    val watchRecord = internalWatchRecords.value?.get(episode.episodeId)
                    val position = watchRecord?.playCount ?: 0L

                    // Integer division by 1000 truncates, so a stored 95999 is posted as 95. With
                    // no record for the episode, or before any records are loaded, 0 is posted.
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
                    // A logged-out user never starts playback here. The impression is traced
                    // first, then a PlaybackCompletion with pass type 0 is emitted instead.
                    val event = PlaybackCompletion(
                        dramaId = dramaId,
                        episodeId = episode.episodeId,
                        episodeName = episode.episodeName,
                        playerPassType = 0,
                        action = playbackCompletionAction
                    )

                    handleSceneStateChange(event)
                }
            } else {
                // Any other authority emits no event, so the tap has no visible effect.
                when (availableState.authority) {
                    EpisodeAvailableState.Authority.Vip -> {
                        val event = FreeTrial(episode.freeTimestampMillis)
                        handleSceneStateChange(event)
                    }
                    EpisodeAvailableState.Authority.Package -> {
                        // An episode without packages still emits PurchaseDrama, with both pkg and
                        // packageGroupHd null. The Voucher branch below emits nothing in that
                        // case.
                        val pkg = episode.pkgs.firstOrNull()
                        MobileEventReceiver.instance().post(DramaEvent(dramaId))
                        val event = PurchaseDrama(
                            dramaId = dramaId,
                            pkg = pkg,
                            packageGroupHd = pkg?.packageGroups?.firstOrNull()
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

    private fun checkGradeIsRestricted(
        episodeId: Int,
        isOfficial: Boolean,
        callBack: () -> Unit
    ) {
        // A null dramaInfo value, for example before the drama is loaded, counts as unrestricted,
        // and the callback runs at once. For R-rated dramas the callback is handed to
        // ChildLockAlert and is not run here.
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

    private fun checkTrailersAndWatchRecord(
        trailers: List<TrailersInfo>,
        isGradeR: Boolean
    ) {
        // An empty list leaves trailersList with its previous value and starts no record fetch.
        if (trailers.isEmpty()) return

        this.trailersList = trailers

        // Seek to the saved position only when this drama has no watch records and is not rated R.
        watchRecordRepo.fetchDramaRecords(memberManager.user.id, dramaId = dramaId)
            .filter { it.isEmpty() }
            .subscribe { list ->
                if (isGradeR) {
                    return@subscribe
                }

                // positionInMillis is read when the fetch emits, not when this method is called,
                // so a later update to it is used.
                val command = Seek(positionInMilliseconds = positionInMillis, seekIfNeeded = true)
                handlePlayerStateChange(command)
            }
            .addTo(disposables)
    }

    /**
     * Resets every user-bound value and publishes the logged-out defaults: no records, last
     * episode 0, rating 0 and not a favorite.
     */
    private fun clearUserRelatedData() {
        lineBindingRequired = false
        fetchWatchRecordTimestampMillisecond = 0
        handleWatchRecordsChange(emptyList())
        handleLastWatchEpisodeIdChange(0)
        handlePersonalRating(0F)
        handleRatingDrawableResChange(R.drawable.ic_rating_0)

        // This must be cleared before FavoriteData is built so that isFavorite reads false.
        isFavoriteAdded = false
        val text = resourceProvider.getString2(R.string.drama_info_favorite_title)
        val drawableRes = R.drawable.ic_add_to_my_favorite

        val favorite = FavoriteData(
            title = text,
            iconRes = drawableRes,
            isFavorite = isFavoriteAdded
        )
        handleFavoriteDataChange(favorite)
    }

    private fun deleteFavorite() {
        favoriteRepo.removeFavorite(memberManager.user.id, dramaId = dramaId)
            .subscribe({
                // The tap event is posted only after the removal succeeds.
                MobileEventReceiver.instance().post(ContentNameTapEvent(dramaId, dramaName))
                setFavoriteData(false)
            }, { error ->
                Logger.warn(TAG, "Delete favorite occur exception.", error)
                val error = errorTransformer.toErrorInfo(error)
                val result = ErrorResult.NetworkError(error)
                handleErrorStateChange(result)
            }).addTo(disposables)
    }

    private fun fetchAllCompletedOffline() {
        offlineRepo.getOfflineEpisodes(dramaId)
            .map { episodes -> episodes.filter { it.isVip && it.isFree } }
            .subscribe({ result ->
                Logger.d(TAG, "Load complete $result")
                // An empty result publishes nothing, so observers keep the list they already had.
                // Errors are only logged.
                if (result.isNotEmpty()) {
                    handleOfflineListChange(result)
                }
            }, { e ->
                Logger.warn(TAG, "Fetch offline data occur exception.", e)
            }).addTo(disposables)
    }
}
