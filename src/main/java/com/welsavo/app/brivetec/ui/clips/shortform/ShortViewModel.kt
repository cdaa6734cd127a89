/*
 * Drives the short-clip feed screen by loading clips, marking which dramas the user follows, and
 * turning user actions into LiveData events and analytics calls. fetchClips asks the repository
 * for clips and wraps each one in a ClipMediaDelegate. It then hands the batch to
 * getFavoriteDrama, which marks each item from the cached favorites before posting clipsDataList.
 * The flags isLoading, isFirstEnter, volumeEnable and pendingStopTrigger are shared across these
 * calls, and the repository callbacks update them on the main thread. The trace methods send
 * events to MobileEventReceiver, the Tracker and AnalyticsEvents, and they do not change screen
 * state.
 */
package com.welsavo.app.brivetec.ui.clips.shortform

import app.tracking2.AnalyticsEvents
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.clips.data.ClipsRepository
import app.clips.ClipsData
import app.clips.PlayableState
import app.clips.ScrollState
import app.clips.SeekState
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModelNew
import com.welsavo.app.brivetec.entity.clips.Clips
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import app.drama3.DramaDetail
import app.error.ErrorInfoMapper
import app.favorite.data.FavoriteDataSource
import app.logging.Logger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import player.delegates.MediaDelegateList.ClipMediaDelegate
import app.brivetec.player.MemberManager
import app.event2.ButtonClickDetailEvent
import app.event2.ButtonClickEvent2
import app.event2.ButtonLocEvent
import app.event2.ImpressionEvent3
import app.event2.SourceEvent3
import app.event2.VideoPlaybackEvent
import app.navigation.Navigator
import playable.DramaPlayableCreator
import app.clips.playback.ClipPlaybackSnapshot
import app.platform.ResourceProvider
import app.ext.addTo
import tracking.Tracker
import app.tracking3.CustomEvent

/**
 * All collaborators arrive through the constructor. Every Rx subscription made here is added to
 * the inherited disposables.
 */
class ShortViewModel(
  private val amplitudeTracker: AnalyticsEvents,
  private val clipsRepo: ClipsRepository,
  private val errorTransformer: ErrorInfoMapper,
  private val dramaPlayableCreator: DramaPlayableCreator,
  private val favoriteRepo: FavoriteDataSource,
  private val memberManager: MemberManager,
  private val resourceProvider: ResourceProvider,
  private val router: Navigator,
  private val tracker: Tracker,
) : BaseViewModelNew() {

    /**
     * Used as the log tag for Logger.error in the repository error handlers.
     */
    private val TAG: String = ShortViewModel::class.java.simpleName

    /** Clips 列表 */
    var clipsDataList: MutableLiveData<ClipsData> = MutableLiveData()

    /** 追劇提醒 */
    val favoriteRemindEvent: MutableLiveData<Unit> = MutableLiveData()

    /** 更新追劇狀態 */
    val favoriteStateEvent: MutableLiveData<Boolean> = MutableLiveData()

    /** 刷新追劇狀態 */
    val favoriteRefreshEvent: MutableLiveData<Unit> = MutableLiveData()

    /** 分享 */
    val shareEvent: MutableLiveData<String> = MutableLiveData()

    /** 音量 */
    val volumeEvent: MutableLiveData<Boolean> = MutableLiveData()

    /** 顯示追劇提示列 */
    val snackBarEvent: MutableLiveData<Unit> = MutableLiveData()

    /** 錯誤 */
    val errorEvent: MutableLiveData<Int> = MutableLiveData()

    /** 是否頁面上在推此頁 */
    var screenVisible: Boolean = false

    /** 最後離開原因，用於來源驅動型 one-shot 停止（查看全劇/看追劇列表） */
    private var pendingStopTrigger: String? = null

    /** 是否為第一次進入 Short 頁面 */
    private var isFirstEnter: Boolean = true

    /** 是否正在取得 clips list，true: 避免多次取得Clips */
    private var isLoading: Boolean = false

    /**
     * Set to true when a load-more fetch starts. Set back to false by doFinally when any fetch
     * ends, whether it is a refresh or a load-more.
     */
    val loadMoreEvent: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Re-emits the scroll states received by handleScrollState, so the view observes this field
     * rather than the raw source.
     */
    val scrollEvents: MutableLiveData<ScrollState> = MutableLiveData()

    /** 目前音量 */
    private var volumeValue = 0
    /**
     * True means sound is on. Seeked, Buffered and onVolumeClick change it, and Ended re-posts it
     * to volumeEvent.
     */
    var volumeEnable = false

    var currentItemPosition = 0
    /**
     * Call with isRefresh = true to replace the list, or false to append the next page. Only the
     * append path is guarded by isLoading.
     */
    fun fetchClips(
        isRefresh: Boolean,
        dramaId: String? = null,
        className: String? = null,
        classSpecificId: String? = null
    ) {
        // A load-more that arrives while one is still in flight returns here without a second
        // request. A refresh skips this guard entirely.
        if (!isRefresh) {
            if (isLoading) {
                return
            }
            // On success this flag is cleared by getFavoriteDrama's doFinally. On failure it is
            // cleared in the error branch below, so it does not stay set either way.
            isLoading = true
            loadMoreEvent.value = true
        }

        // Null filters become empty strings before they reach the repository.
        clipsRepo.getClips(dramaId.orEmpty(), className.orEmpty(), classSpecificId.orEmpty())
            // The clients answer on an I/O thread; the LiveData below are set on the main thread.
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // After the first fetch ends, successfully or not, Seeked and Ended volume events
                // start being honoured in handleVolumeState.
                isFirstEnter = false
                loadMoreEvent.value = false
            }
            .subscribe({
                // The index comes from mapIndexed over this batch alone. A second page therefore
                // numbers its delegates from 0 again.
                val mediaList = it.mapIndexed { index: Int, item: Clips ->
                    val dramaPlayable = dramaPlayableCreator.create(
                        item.dramaId.toString(),
                        item.classInfo.epsId,
                        item.dramaName,
                        item.episodeName
                    )
                    // Each delegate starts unprepared. Skipping is enabled only when the clip has
                    // no testGroupId.
                    ClipMediaDelegate(
                        index,
                        item,
                        PlayableState(
                            dramaPlayable = dramaPlayable,
                            prepared = false,
                            skipEnable = item.testGroupId == null
                        )
                    )
                }.toMutableList()
                // The list is not posted here. getFavoriteDrama posts it only after the favorite
                // flags are set, so observers never see items without favorite state.
                getFavoriteDrama(isRefresh, mediaList)
            }, {
                Log.e("get clips occur exception.", it.toString())
                // Mirrors the guard in the first branch: isLoading is only cleared for load-more,
                // because only load-more sets it.
                if (!isRefresh) {
                    isLoading = false
                }
                // Posts the numeric code from ErrorInfoMapper, not the Throwable itself.
                errorEvent.value = errorTransformer.toErrorInfo(it).code
            })
            .addTo(disposables)
    }

    /**
     * Loads the cached favorites and marks the items of [mediaList] accordingly
     */
    private fun getFavoriteDrama(isRefresh: Boolean, mediaList: MutableList<ClipMediaDelegate>) {
        // The cached favorites are reduced to a set of drama ids, so each item is checked by
        // membership instead of by scanning the list.
        favoriteRepo.getCachedFavorites(memberManager.user.getId())
            .map { favoritesList ->
                favoritesList.map { it.dramaId }.toSet()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { isLoading = false }
            .subscribe({ map ->
                mediaList.forEach {
                    // Matches on dramaIdText. For example, with cached ids {"12", "40"}, an item
                    // whose dramaIdText is "12" is marked favorite and one with "7" is not.
                    val favorite = map.contains(it.dramaIdText)
                    it.state.setFavorite(favorite)
                }

                // On refresh the batch becomes the whole list, and the flag passed to ClipsData is
                // true.
                if (isRefresh) {
                    clipsDataList.value = ClipsData(mediaList, true)
                } else {
                    // On load-more the batch is appended to the current delegate list in place. If
                    // nothing has been posted yet, the safe call skips the append.
                    clipsDataList.value?.delegateList?.addAll(mediaList)
                    // A new ClipsData is posted, flagged false, so observers fire even though the
                    // list object is the same one that was mutated. When no list existed before,
                    // the posted delegateList is null.
                    clipsDataList.value = ClipsData(clipsDataList.value?.delegateList, false)
                }
            }, {
                // On failure clipsDataList is left unchanged and only the error code is posted.
                // isLoading is still cleared by doFinally.
                Logger.error(TAG, "get favorite drama occur exception.", it)
                errorEvent.value = errorTransformer.toErrorInfo(it).code
            })
            .addTo(disposables)
    }

    /**
     * Drops any stored trigger without reading it.
     */
    fun clearPendingStopTrigger() {
        pendingStopTrigger = null
    }

    /**
     * Reads and clears the trigger in one call, so it is reported at most once. After
     * onWatchAllClick, the first call returns "view all episodes" and the next returns null.
     */
    fun consumePendingStopTrigger(): String? {
        val trigger = pendingStopTrigger
        pendingStopTrigger = null
        return trigger
    }

    /** 處理Clips滑動事件 */
    fun handleScrollState(events: ScrollState) {
        // Each case forwards the same kind of state. Positioned is rebuilt with the incoming
        // position, and every other case reuses its singleton.
        when (events) {
            is ScrollState.ScrollIdle -> {
                scrollEvents.value = ScrollState.ScrollIdle
            }
            is ScrollState.ScrollDragging -> {
                scrollEvents.value = ScrollState.ScrollDragging
            }
            is ScrollState.Positioned -> {
                scrollEvents.value = ScrollState.Positioned(events.position)
            }
            is ScrollState.PullDownPartiallyExpanded -> {
                scrollEvents.value = ScrollState.PullDownPartiallyExpanded
            }
            is ScrollState.PullDownFullyExpanded -> {
                scrollEvents.value = ScrollState.PullDownFullyExpanded
            }
            is ScrollState.PullUpLoadMore -> {
                scrollEvents.value = ScrollState.PullUpLoadMore
            }
        }
    }

    /**
     * Translates seek-bar states into the sound flag and volumeEvent. A positive value means sound
     * on.
     */
    fun handleVolumeState(events: SeekState) {
        when (events) {
            is SeekState.Seeked -> {
                // Until the first fetch has finished, seek results do not change volume state.
                // Only Buffered acts during that time.
                if (!isFirstEnter) {
                    volumeValue = events.value
                    // For example, Seeked(0) sets volumeEnable to false and posts false, while
                    // Seeked(5) sets it to true and posts true.
                    volumeEnable = events.value > 0
                    volumeEvent.value = events.value > 0
                }
            }
            is SeekState.Buffered -> {
                // Buffered always mutes, whether or not the first fetch has finished.
                volumeValue = events.value
                volumeEnable = false
                volumeEvent.value = false
            }
            is SeekState.Ended -> {
                if (!isFirstEnter) {
                    volumeValue = events.value
                    // Ended re-posts the stored flag instead of deriving one from the value. This
                    // restores the state the last Seeked or toggle left behind.
                    volumeEvent.value = volumeEnable
                }
            }
        }
    }

    /**
     * Toggles the favorite for one clip, or asks a logged-out user to sign in first.
     */
    fun onFavoriteClick(
        dataProvider: ClipMediaDelegate,
        contentNativeOrientation: String?
    ) {
        // A logged-out user only gets the reminder event and its impression trace. No repository
        // call is made.
        if (memberManager.isLoggedOut) {
            favoriteRemindEvent.value = Unit
            traceFavoriteLoginImpression()
        } else {
            // The current flag on the delegate decides between remove and add. The analytics call
            // below fires right away, without waiting for the repository result.
            if (dataProvider.state.favorite) {
                deleteFavorite(dataProvider)
                traceFavoriteChanged(dataProvider, false, contentNativeOrientation)
            } else {
                saveFavorite(dataProvider)
                traceFavoriteChanged(dataProvider, true, contentNativeOrientation)
            }
        }
    }

    /**
     * Builds a deeplink for the clip and posts it on shareEvent. Both trace calls run before the
     * link is built.
     */
    fun onShareClick(
        dataProvider: ClipMediaDelegate,
        contentNativeOrientation: String?
    ) {
        traceShareClickEvent(dataProvider)
        traceShareButtonClicked(dataProvider, contentNativeOrientation)

        val scheme = resourceProvider.getString(R.string.deeplink_scheme_name)
        val host = resourceProvider.getString(R.string.deeplink_host_name)
        val clipsId = dataProvider.dramaIdText
        val clips = dataProvider.classInfo.epsId
        val url = if (dataProvider.classInfo.vodType == "eps") {
            "$scheme://$host/clips/$clipsId/eps/$clips?openExternalBrowser=1"
        } else {
            "$scheme://$host/clips/$clipsId/behind/$clips?openExternalBrowser=1"
        }
        shareEvent.value = url
    }

    /**
     * Flips sound on or off. Subsequent Ended events re-post this value.
     */
    fun onVolumeClick() {
        volumeEnable = !volumeEnable
        volumeEvent.value = volumeEnable
    }

    /**
     * Stores the trigger before navigating, so the reason for stopping playback can be read
     * through consumePendingStopTrigger.
     */
    fun onWatchAllClick(dataProvider: ClipMediaDelegate) {
        traceWatchAllClickEvent(dataProvider)
        pendingStopTrigger = "view all episodes"
        showDramaInfo(dataProvider.dramaIdText, dataProvider.dramaName)
    }

    /**
     * Sets the stop trigger first, then opens the screen reached through router.showRanking.
     */
    fun showFavorite() {
        pendingStopTrigger = "view favorites"
        router.showRanking()
    }

    fun showLandingPortal() {
        router.showLandingPortal(sourceName = "CLIP_ADD_FAVORITE")
    }

    fun showDramaInfo(dramaId: String, dramaName: String) {
        router.showDramaInfo(dramaId, dramaName)
    }

    /**
     * Builds a DramaDetail from the clip's id, name and vertical poster, and caches it as a
     * favorite for the current user.
     */
    private fun saveFavorite(dataProvider: ClipMediaDelegate) {
        val dramaId = dataProvider.dramaIdText
        val drama = DramaDetail().apply {
            this.dramaId = dramaId
            title = dataProvider.dramaName
            verticalCoverUrl = dataProvider.verticalPoster
        }
        favoriteRepo.cacheFavorite(memberManager.user.getId(), dramaId, drama)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The delegate is marked favorite only after the cache write succeeds. On failure
                // the error is only logged and the state stays unchanged.
                dataProvider.state.setFavorite(true)
                snackBarEvent.value = Unit
                favoriteStateEvent.value = true
                // Unlike the amplitude event in onFavoriteClick, this click event is sent only
                // after a successful save.
                traceFavoriteClickEvent(dataProvider)
            }, {
                Logger.error(TAG, "Save favorite occur exception.", it)
            })
            .addTo(disposables)
    }

    /**
     * Removes the drama from the current user's favorites and clears the delegate's flag only on
     * success. Failures are only logged.
     */
    private fun deleteFavorite(dataProvider: ClipMediaDelegate) {
        favoriteRepo.removeFavorite(
            userId = memberManager.user.getId(),
            dramaId = dataProvider.dramaIdText
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dataProvider.state.setFavorite(false)
                favoriteStateEvent.value = false
            }, {
                Logger.error(TAG, "Delete favorite occur exception.", it)
            })
            .addTo(disposables)
    }

    /**
     * Re-syncs the favorite flags of the loaded list, either after a login change or from outside.
     * It does nothing when no list has been posted yet.
     */
    fun refreshFavorite() {
        if (clipsDataList.value == null) return
        // A logged-out user's flags are all cleared locally, without a repository call.
        if (memberManager.isLoggedOut) {
            clipsDataList.value?.delegateList?.forEach {
                it.state.setFavorite(false)
            }
            favoriteRefreshEvent.value = Unit
        } else {
            // Otherwise the flags are reloaded from the cached favorites, using the same set
            // lookup as getFavoriteDrama. favoriteRefreshEvent then tells the view to redraw them.
            favoriteRepo.getCachedFavorites(memberManager.user.getId())
                .map { favoritesList -> favoritesList.map { it.dramaId }.toSet() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ favoritesId ->
                    clipsDataList.value?.delegateList?.forEach {
                        val favorite = favoritesId.contains(it.dramaIdText)
                        it.state.setFavorite(favorite)
                    }
                    favoriteRefreshEvent.value = Unit
                }, {
                    Logger.error(TAG, "get favorite drama occur exception.", it)
                    errorEvent.value = errorTransformer.toErrorInfo(it).code
                })
                .addTo(disposables)
        }
    }

    /** Trace Impression */

    fun traceClipImpression(position: Int) {
        // getOrNull means an out-of-range position posts nothing.
        clipsDataList.value?.delegateList?.getOrNull(position)?.let { dataProvider ->
            MobileEventReceiver.instance.post(
                ImpressionEvent3(
                    "CLIP",
                    dataProvider.classInfo.traceVideoType(),
                    dataProvider.classInfo.epsId.toString(),
                    dataProvider.dramaIdText,
                    dataProvider.sharedLinkOrNull,
                    dataProvider.sharedLinkType
                )
            )
        }
    }

    /**
     * Sends the favorite or unfavorite analytics event with fields taken from ShortItemInfo. It is
     * called with the intended new state, before the repository confirms it.
     */
    private fun traceFavoriteChanged(
        dataProvider: ClipMediaDelegate,
        isFavorited: Boolean,
        contentNativeOrientation: String?
    ) {
        val info = ShortItemInfo(dataProvider)
        if (isFavorited) {
            amplitudeTracker.trackFavoriteClip(
                domain = "clip",
                showKey = info.key,
                title = info.title,
                subtitle = info.subtitle,
                orientation = contentNativeOrientation,
                category = info.tags,
                genre = info.genre,
                epsId = info.epsIdText
            )
        } else {
            amplitudeTracker.trackUnfavoriteClip(
                domain = "clip",
                showKey = info.key,
                title = info.title,
                subtitle = info.subtitle,
                orientation = contentNativeOrientation,
                category = info.tags,
                genre = info.genre,
                epsId = info.epsIdText
            )
        }
    }

    /**
     * Sends the share analytics event with the same fields as traceFavoriteChanged, passed by
     * position.
     */
    private fun traceShareButtonClicked(
        dataProvider: ClipMediaDelegate,
        contentNativeOrientation: String?
    ) {
        val info = ShortItemInfo(dataProvider)
        amplitudeTracker.trackShareClip(
            "clip",
            info.key,
            info.title,
            info.subtitle,
            contentNativeOrientation,
            info.tags,
            info.genre,
            info.epsIdText
        )
    }

    /**
     * Records that the sign-in reminder was dismissed. The button label comes from the next_time
     * string resource.
     */
    fun traceFavoriteLoginCancelEvent() {
        MobileEventReceiver.instance.post(
            ButtonLocEvent(
                resourceProvider.getString(R.string.next_time),
                "goto_user_portal_cancelled",
                "CLIP_ADD_FAVORITE_REMIND"
            )
        )
    }

    /**
     * Records that the sign-in reminder was accepted. The label comes from the confirm_text string
     * resource.
     */
    fun traceFavoriteLoginConfirmEvent() {
        MobileEventReceiver.instance.post(
            ButtonClickEvent2(
                resourceProvider.getString(R.string.confirm_text),
                "goto_user_portal",
                "CLIP_ADD_FAVORITE_REMIND"
            )
        )
    }

    /**
     * The first field is left empty, whereas the watch-all event passes a localized button label
     * there.
     */
    private fun traceFavoriteClickEvent(dataProvider: ClipMediaDelegate) {
        MobileEventReceiver.instance.post(
            ButtonClickDetailEvent(
                "",
                "add_favorite",
                "CLIPS",
                dataProvider.dramaIdText,
                dataProvider.classInfo.epsId.toString(),
                dataProvider.classInfo.traceVideoType(),
                dataProvider.sharedLinkOrNull,
                dataProvider.sharedLinkType
            )
        )
    }

    /**
     * Logs that the sign-in reminder was shown. It is called from the logged-out branch of
     * onFavoriteClick.
     */
    private fun traceFavoriteLoginImpression() {
        MobileEventReceiver.instance.post(
            SourceEvent3("CLIP_ADD_FAVORITE_REMIND")
        )
    }

    /**
     * Sent before navigating to the drama page in onWatchAllClick.
     */
    private fun traceWatchAllClickEvent(dataProvider: ClipMediaDelegate) {
        MobileEventReceiver.instance.post(
            ButtonClickDetailEvent(
                resourceProvider.getString(R.string.clip_detail_watch_all),
                "watch_full_drama",
                "CLIPS",
                dataProvider.dramaIdText,
                dataProvider.classInfo.epsId.toString(),
                dataProvider.classInfo.traceVideoType(),
                dataProvider.sharedLinkOrNull,
                dataProvider.sharedLinkType
            )
        )
    }

    /**
     * Sent from onShareClick before the deeplink is built.
     */
    private fun traceShareClickEvent(dataProvider: ClipMediaDelegate) {
        MobileEventReceiver.instance.post(
            ButtonClickDetailEvent(
                "",
                "share_drama",
                "CLIPS",
                dataProvider.dramaIdText,
                dataProvider.classInfo.epsId.toString(),
                dataProvider.classInfo.traceVideoType(),
                dataProvider.sharedLinkOrNull,
                dataProvider.sharedLinkType
            )
        )
    }

    /**
     * Sends the elapsed and total playback seconds as strings. A null shared link becomes the
     * string "null", because Kotlin's toString on a null value returns "null".
     */
    fun traceClosePlayer(
        delegate: ClipMediaDelegate,
        accumulationSecond: Long,
        durationSecond: Long
    ) {
        MobileEventReceiver.instance.post(
            VideoPlaybackEvent(
                dramaId = delegate.dramaIdText,
                videoId = delegate.classInfo.epsId.toString(),
                tvId = "",
                productType = "CLIPS",
                scheduleType = "",
                videoType = delegate.classInfo.traceVideoType(),
                playDuration = accumulationSecond.toString(),
                videoLength = durationSecond.toString(),
                type = "ClosePlayer",
                groupId = delegate.sharedLinkOrNull.toString(),
                source = delegate.sharedLinkType.toString()
            )
        )
    }

    /**
     * Like traceClipImpression, this sends nothing when position is outside the loaded list.
     */
    fun traceCreatePlayer(position: Int) {
        clipsDataList.value?.delegateList?.getOrNull(position)?.let { dataProvider ->
            val clipEpsId = if (dataProvider.classInfo.isEps()) {
                // Episode clips send their epsId as is. Other clips get a behind_ prefix, so epsId
                // 42 is sent as "behind_42".
                dataProvider.classInfo.epsId.toString()
            } else {
                "behind_${dataProvider.classInfo.epsId}"
            }
            // fill receives the event data, sets its fields and must return it. send then
            // dispatches the filled event.
            tracker.event(CustomEvent::class.java).fill { appData ->
                appData.setEventOne(dataProvider.dramaIdText)
                    .setEventTwo(clipEpsId)
                    .setEventThree(dataProvider.dramaName)
                    .setEventFive("CLIPS")
                    .setEventTen("Click Play")
                    .setApi("user_behavior")
                appData
            }.send(5)
        }
    }

    /**
     * Builds the same clip id as traceCreatePlayer. It also marks the event as an effective play
     * and passes the caller's index through setBackupTwo.
     */
    fun traceEffect(index: String, delegate: ClipMediaDelegate) {
        val clipEpsId = if (delegate.classInfo.isEps()) {
            delegate.classInfo.epsId.toString()
        } else {
            "behind_${delegate.classInfo.epsId}"
        }
        tracker.event(CustomEvent::class.java).fill { appData ->
            appData.setEventOne(delegate.dramaIdText)
                .setEventTwo(clipEpsId)
                .setEventThree(delegate.dramaName)
                .setEventFour("player_2.0")
                .setEventFive("CLIPS")
                .setEventTen("Effective Play")
                .setBackupTwo(index)
                .setApi("user_behavior")
            appData
        }.send(5)
    }

    /**
     * Derives duration, progress, percentage, resolution and orientation from one playback
     * snapshot, then sends either a play event or a stop event.
     */
    internal fun tracePlaybackEvent(
        delegate: ClipMediaDelegate,
        event: ShortEvent,
        snapshot: ClipPlaybackSnapshot,
    ) {
        val info = ShortItemInfo(delegate)
        val totalTimeSec = AnalyticsEvents.toSeconds(snapshot.durationMs)
        val progressSec = AnalyticsEvents.getProgressSec(snapshot.positionMs, snapshot.durationMs)
        // The percentage is computed from the derived seconds, not from the raw milliseconds.
        val percentage = AnalyticsEvents.getWatchPercentage(progressSec, totalTimeSec)
        val resolution = AnalyticsEvents.getMinResolution(
            snapshot.videoWidth,
            snapshot.videoHeight
        ).orEmpty()
        val orientation = AnalyticsEvents.getOrientation(
            snapshot.videoWidth,
            snapshot.videoHeight,
            snapshot.rotationDegrees
        )
        val playSpeed = snapshot.playingSpeed?.toString()
        // A total of zero or less is sent as null rather than as 0.0.
        val totalTimeSecDouble = totalTimeSec.takeIf { it > 0 }?.toDouble()

        // Started and Stopped share every field. Only Stopped adds watchedTimeSec from the event.
        when (event) {
            is ShortEvent.Started -> {
                amplitudeTracker.trackClipPlay(
                    actionTrigger = event.actionTrigger,
                    contentId = info.title,
                    contentName = info.subtitle,
                    contentEpisodeId = info.key,
                    episodeNumber = info.epsIdText,
                    episodeName = info.genre,
                    contentType = info.tags,
                    contentNativeOrientation = orientation,
                    contentTotalDurationSec = totalTimeSecDouble,
                    contentTimeTrackSec = progressSec,
                    contentPercentageWatched = percentage,
                    playingQuality = resolution,
                    playingSpeed = playSpeed
                )
            }

            is ShortEvent.Stopped -> {
                amplitudeTracker.trackClipAction(
                    actionTrigger = event.actionTrigger,
                    contentId = info.title,
                    contentName = info.subtitle,
                    contentEpisodeId = info.key,
                    episodeNumber = info.epsIdText,
                    episodeName = info.genre,
                    contentType = info.tags,
                    contentNativeOrientation = orientation,
                    contentTotalDurationSec = totalTimeSecDouble,
                    contentTimeTrackSec = progressSec,
                    contentPercentageWatched = percentage,
                    playingQuality = resolution,
                    playingSpeed = playSpeed,
                    watchedTimeSec = event.watchedTimeSec
                )
            }
        }
    }
}
