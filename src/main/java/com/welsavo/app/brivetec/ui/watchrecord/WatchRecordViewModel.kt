/*
 * Drives a watch-history screen: it loads the user's records from the local repository and, on
 * screen start, from the remote history only when no successful remote fetch happened within the
 * last hour. It switches between browsing and an editing mode, where taps select rows by list
 * position. Selected positions become records for a delete confirmation, and the confirmed
 * repository call replaces the list. All screen state is exposed as MutableLiveData, and every
 * write goes through a handle*Change helper that launches on the main dispatcher, so Rx callbacks
 * on any thread can update it. Item taps outside editing post tracking events and then either load
 * the episode onto a cast session or open the player screen.
 */
package com.welsavo.app.brivetec.ui.watchrecord

import androidx.lifecycle.MutableLiveData
import app.cast.CastConnector
import app.cast.CastPlayableLoader
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.playback.PlaybackCompletionAction
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import app.router.DispatcherProvider
import app.drama4.DramaRepository
import app.drama4.toDramaEntityFromDramaInfo
import drm.DrmKeySource
import app.error.ErrorInfoMapper
import app.event2.ContentAction
import app.event2.ContentOpen
import app.event2.ContentSelection
import app.event2.PagePlayback
import event.WatchRecordsCleared
import app.ext.addTo
import app.sync.WatchRecordRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.math.abs
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.logging.Logger
import app.brivetec.player.CastConnectionChecker
import app.brivetec.player.MemberManager
import app.drama3.DramaInfoCopy
import app.navigation.Navigator
import app.playback.PlaybackApi
import app.platform.AccountInfo
import app.platform.Identity
import app.platform.ResourceProvider
import app.promo.state.AboveScreenData
import player.state.LoadState
import player.state.PlayerState2
import app.tracking2.AnalyticsEvents

class WatchRecordViewModel(
    private val amplitudeTracker: AnalyticsEvents,

    // Route-Screen Navigating
    private val router: Navigator,

    // User Info Provider
    private val accessTokenProvider: AccountInfo,
    private val lineTvIdProvider: Identity,

    // Resource Provider
    private val resourceProvider: ResourceProvider,

    private val dramaRepo: DramaRepository,
    private val drmRepo: DrmKeySource,
    private val playbackRepo: PlaybackApi,
    private val watchRecordRepo: WatchRecordRepository,

    private val memberManager: MemberManager,
    private val castManager: CastConnectionChecker,
    private val castWrapper: CastConnector,

    private val errorTransformer: ErrorInfoMapper,

    // Dispatchers
    coroutinesDispatcherProvider: DispatcherProvider
) : BaseViewModel(coroutinesDispatcherProvider) {

    private val TAG = WatchRecordViewModel::class.java.simpleName

    // Used to tell View on current state.
    private val isEditing = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Button label that toggles with the mode: the edit text in general mode, the completion text
     * in editing mode.
     */
    val actionText = MutableLiveData<String>().apply { value = resourceProvider.getString(R.string.action_edit) }
    /**
     * Empty in general mode. In editing mode it shows the nothing-selected text, or the
     * delete-history format filled with the number of selected rows.
     */
    val deleteText = MutableLiveData<String>().apply { value = "" }
    val watchRecords = MutableLiveData<List<DramaInfoCopy>>().apply { value = listOf() }
    /**
     * Positions into watchRecords, not drama ids, so the set is only meaningful for the list it
     * was built against; handleWatchRecordsChange clears it when the list is replaced.
     */
    val selectedIndexSet = MutableLiveData<Set<Int>>().apply { value = emptySet() }
    /**
     * Remote fetch progress: Pending on subscribe, Stalled on success or Error on failure, then
     * Idle from doFinally after either outcome.
     */
    val watchRecordState = MutableLiveData<LoadState>().apply { value = LoadState.Idle }
    /**
     * One-shot screen outcomes such as Closed, delete-dialog requests and delete or cast results;
     * the confirm and cast flows reset it to Initial when they finish.
     */
    val flowState = MutableLiveData<PlayerState2>().apply { value = PlayerState2.Initial }

    init {
        // Runs once per view-model instance, before any tracking call below uses the tracker.
        amplitudeTracker.initialize()
    }

    /**
     * Entering editing always starts from an empty selection, so the delete label begins as the
     * nothing-selected text.
     */
    private fun changeEditMode() {
        handleActionTextChange(resourceProvider.getString(R.string.action_completion))
        handleDeleteTextChange(resourceProvider.getString(R.string.toast_nothing_selected))
        handleSelectedIndexSetChange(emptySet())
        handleEditingChange(true)
    }

    /**
     * Leaving editing clears the selection and blanks the delete label, so nothing selected in
     * editing mode survives into general mode.
     */
    private fun changeGeneralMode() {
        handleActionTextChange(resourceProvider.getString(R.string.action_edit))
        handleDeleteTextChange("")
        handleSelectedIndexSetChange(emptySet())
        handleEditingChange(false)
    }

    private fun fetchLocalWatchRecords() {
        // No scheduler is applied here, so callbacks run wherever the repository emits; the
        // LiveData write still reaches the main thread through handleWatchRecordsChange.
        watchRecordRepo.fetchAllSummaries(memberManager.user.getId(), null)
            .subscribe(
                { data ->
                    handleWatchRecordsChange(data)
                },
                { error ->
                    Logger.error(TAG, "Fetch local watch records occur exception.", error)
                    // On failure the screen shows an empty list rather than keeping the previous
                    // records.
                    handleWatchRecordsChange(emptyList())
                }
            )
            .addTo(disposables)
    }

    /**
     * Epoch millis of the last successful remote fetch. It starts at 0, so the first screenStart
     * always fetches remotely, and it is only set on success, so a failed fetch is retried on the
     * next start.
     */
    var fetchWatchRecordTimestampMillisecond: Long = 0L
    private fun fetchRemoteWatchRecords() {
        watchRecordRepo.fetchHistory(memberManager.user.getId(), null)
            .doOnSubscribe { handleWatchRecordStateChange(LoadState.Pending) }
            .doFinally { handleWatchRecordStateChange(LoadState.Idle) }
            .subscribe(
                { data ->
                    fetchWatchRecordTimestampMillisecond = System.currentTimeMillis()
                    // Stalled marks a finished load with data; doFinally then sets Idle.
                    handleWatchRecordStateChange(LoadState.Stalled)

                    handleWatchRecordsChange(data)
                },
                { error ->
                    Logger.error(TAG, "Fetch remote watch records occur exception.", error)
                    // The error is mapped to display info and kept in watchRecordState; the
                    // current list is left unchanged.
                    handleWatchRecordStateChange(LoadState.Error(errorTransformer.toErrorInfo(error)))
                }
            )
            .addTo(disposables)
    }

    /**
     * LiveData.value may only be set on the main thread, so each helper launches on the main
     * dispatcher instead of assigning directly.
     */
    private fun handleActionTextChange(content: String) { GlobalScope.launch(coroutinesDispatcherProvider.main) { actionText.value = content } }
    private fun handleDeleteTextChange(content: String) { GlobalScope.launch(coroutinesDispatcherProvider.main) { deleteText.value = content } }
    private fun handleEditingChange(editing: Boolean) { GlobalScope.launch(coroutinesDispatcherProvider.main) { isEditing.value = editing } }
    private fun handleFlowStateChange(state: PlayerState2) { GlobalScope.launch(coroutinesDispatcherProvider.main) { flowState.value = state } }
    private fun handleSelectedIndexSetChange(selectedIndexes: Set<Int>) { GlobalScope.launch(coroutinesDispatcherProvider.main) { selectedIndexSet.value = selectedIndexes } }
    private fun handleWatchRecordsChange(records: List<DramaInfoCopy>) { GlobalScope.launch(coroutinesDispatcherProvider.main) {
        // Selected positions refer to the old list, so a replaced list drops the selection.
        if (watchRecords.value != records && selectedIndexSet.value!!.isNotEmpty()) {
            selectedIndexSet.value = emptySet()
            deleteText.value = resourceProvider.getString(R.string.toast_nothing_selected)
        }
        watchRecords.value = records
    } }
    private fun handleWatchRecordStateChange(state: LoadState) { GlobalScope.launch(coroutinesDispatcherProvider.main) { watchRecordState.value = state } }
    /**
     * Exposes the private editing flag. Reads of its value with !! in this class rely on it being
     * initialised to false.
     */
    fun isEditing() = isEditing

    companion object {
        const val EXTRA_FETCH_WATCH_RECORD_TIMESTAMP_MILLISECOND
                = "extra_fetch_watch_record_timestamp_millisecond"
        /**
         * 60 × 60 × 1000 = 3,600,000 ms, which is one hour; the trailing comments label each
         * factor.
         */
        private const val AUTO_RELOAD_WATCH_RECORD_TIME_MILLISECOND =
            60L // Minute
                .times(60L) // Hour
                .times(1000L) // MilliSecond
    }

    /**
     * Local records load every time. For example, with the timestamp still 0, the difference is
     * the whole current epoch time, far above 3,600,000, so the remote fetch runs. Ten minutes
     * after a fetch the difference is 600,000, so only local data loads. abs also treats a stored
     * time ahead of the clock by its distance.
     */
    fun screenStart() {
        fetchLocalWatchRecords()

        val needReloadRemoteWatchRecords =
            abs(System.currentTimeMillis() - fetchWatchRecordTimestampMillisecond) >= AUTO_RELOAD_WATCH_RECORD_TIME_MILLISECOND
        if (needReloadRemoteWatchRecords) fetchRemoteWatchRecords()
    }

    /**
     * Both loads run unconditionally and both write watchRecords, so whichever finishes last
     * decides the shown list.
     */
    fun refresh() {
        fetchLocalWatchRecords()
        fetchRemoteWatchRecords()
    }

    /**
     * Passes the data shown after the player finishes to the screen through flowState.
     */
    fun handleDramaRecommendationAfterPlayerFinish(aboveScreenData: AboveScreenData) =
        handleFlowStateChange(PlayerState2.ProcessPlayerBackFlow(aboveScreenData))

    fun backClick() {
        // In editing mode, back only leaves editing; the screen is closed only from general mode.
        if (isEditing.value!!) { changeGeneralMode(); return }
        handleFlowStateChange(PlayerState2.Closed)
    }

    /**
     * Posts an open event, tracks the tap with its position as the click count, and opens the
     * drama info page, using an empty name when the record has none.
     */
    fun recordInfoClick(position: Int, data: DramaInfoCopy) {
        MobileEventReceiver.instance.post(ContentOpen(data.contentId, data.contentName))
        amplitudeTracker.trackWatchHistory(
            content_order = "watch history",
            content_id = data.contentId,
            content_name = data.contentName,
            percent_completion = data.watchedPercent,
            recommend_click_count = position.toDouble()
        )
        router.showDramaInfo(data.contentId, data.contentName ?: "")
    }

    fun recordItemClick(position: Int, data: DramaInfoCopy) {
        if (isEditing.value!!) {
            // Copies the current selection into a new set, so the value already held by the
            // LiveData is never mutated in place.
            val selectedRecords = mutableSetOf<Int>().also { target ->
                selectedIndexSet.value?.let { source -> target.addAll(source) }
            }
            // Toggles the tapped position. For example, with {0, 2} selected, tapping 2 gives {0}
            // and the label shows the format filled with 1; tapping 0 again gives {} and the
            // nothing-selected text.
            if (selectedRecords.contains(position)) {
                selectedRecords.remove(position)
            } else {
                selectedRecords.add(position)
            }
            handleSelectedIndexSetChange(selectedRecords)
            (if (selectedRecords.isEmpty()) resourceProvider.getString(R.string.toast_nothing_selected)
            else resourceProvider.getString(R.string.action_delete_history_format, selectedRecords.size))
                .let { handleDeleteTextChange(it) }
            return
        }

        MobileEventReceiver.instance.post(ContentAction(data.contentId, data.contentName))
        // Integer division turns the position into whole seconds, truncating the remainder; for
        // example, 125,400 ms becomes 125.
        MobileEventReceiver.instance.post(PagePlayback("user_histories", data.contentId, data.episodeNumber.toString(), data.positionMillis.div(1000)))
        amplitudeTracker.trackWatchHistory(
            content_order = "watch history",
            content_id = data.contentId,
            content_name = data.contentName,
            percent_completion = data.watchedPercent,
            recommend_click_count = position.toDouble()
        )

        val dramaId = data.contentId
        val episodeNumber = data.episodeNumber
        // The episode title is built from the format string and the episode number; it is also the
        // fallback for a record without a poster.
        val playableVideoTitle = resourceProvider.getString(R.string.text_episode_number_format, data.episodeNumber)
        val playableCoverUrl = data.poster ?: playableVideoTitle
        // Takes two callbacks: the first receives an active session and drama info and loads the
        // episode onto it, and the second opens the in-app player with auto-play of the next
        // episode.
        castManager.checkConnection(castWrapper, memberManager, dramaRepo, dramaId,
            { activatedSession, dramaInfo ->
                CastPlayableLoader.load(activatedSession,
                        userId = memberManager.user.getId(),
                        dramaId = dramaId,
                        drama = dramaInfo.toDramaEntityFromDramaInfo(),
                        finalEpisodeNumber = episodeNumber,
                        videoTitle = playableCoverUrl,
                        dramaRepo = dramaRepo,
                        drmRepo = drmRepo,
                        playbackRepo = playbackRepo,
                        watchRecordRepo = watchRecordRepo,
                        accessTokenProvider = accessTokenProvider,
                        lineTvIdProvider = lineTvIdProvider)
                    .doOnSubscribe { handleFlowStateChange(PlayerState2.Ended) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { handleFlowStateChange(PlayerState2.Initial) }
                    .subscribe({
                        handleFlowStateChange(PlayerState2.Completed)
                    }, { error ->
                        Logger.warning(TAG, "Video throw to cast occur exception.", error)
                        handleFlowStateChange(PlayerState2.RetryableError(errorTransformer.toErrorInfo(error)))
                    })
                    .addTo(disposables)
            }, {
                router.showPlayerOfficial(dramaId = dramaId,
                    episodeId = episodeNumber,
                    requestCode = 5490,
                    playbackCompletionAction = PlaybackCompletionAction.AutoPlayNext)
            })
    }

    /**
     * Toggles between the two modes; each mode change also resets the selection and both labels.
     */
    fun actionClick() {
        if (isEditing.value!!) { changeGeneralMode(); return }
        changeEditMode()
    }

    /**
     * Positions are used directly as indexes into the current list. This relies on the selection
     * being cleared whenever the list is replaced.
     */
    fun deleteClick() {
        val records = watchRecords.value!!
        val selectedRecords = selectedIndexSet.value!!
        // With nothing selected, it reports the Loading state instead of requesting a delete
        // confirmation.
        if (selectedRecords.isEmpty()) { handleFlowStateChange(PlayerState2.Loading); return }
        // Maps the selected positions to their records, in the set's iteration order, for the
        // confirmation step.
        selectedRecords.map { records[it] }
            .let { data -> handleFlowStateChange(PlayerState2.WatchRecords(data)) }
    }

    fun confirmDeleteAllWatchRecords() {
        // Work is subscribed on the IO scheduler and observed on the main thread. flowState shows
        // Buffering while it runs, Ready or Failed when it ends, and Initial from doFinally.
        watchRecordRepo.fetchSummaries(memberManager.user.getId())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { handleFlowStateChange(PlayerState2.Buffering) }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { handleFlowStateChange(PlayerState2.Initial) }
            .subscribe({ data ->
                MobileEventReceiver.instance.post(WatchRecordsCleared())

                handleWatchRecordsChange(data)
                handleFlowStateChange(PlayerState2.Ready)

                if (isEditing.value!!) changeGeneralMode()
            }, { error ->
                Logger.error(TAG, "Delete all watch records occur exception.", error)
                handleFlowStateChange(PlayerState2.Failed(errorTransformer.toErrorInfo(error)))
            })
            .addTo(disposables)
    }

    /**
     * Receives the records chosen at confirmation time and passes only their drama ids, as an
     * array with no limit.
     */
    fun confirmDeleteWatchRecords(vararg data: DramaInfoCopy) {
        val dramaIds = data.map { it.contentId }
        val userId = memberManager.user.getId()
        watchRecordRepo.fetchSummariesForDramas(userId, dramaIds.toTypedArray(), limit = null)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { handleFlowStateChange(PlayerState2.Buffering) }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { handleFlowStateChange(PlayerState2.Initial) }
            .subscribe({ records ->
                data.forEach { drama ->
                    MobileEventReceiver.instance.post(ContentSelection(drama.contentId, drama.contentName))
                }

                // The emitted records replace the list, which also drops any selection still held.
                handleWatchRecordsChange(records)
                handleFlowStateChange(PlayerState2.Ready)

                if (isEditing.value!!) changeGeneralMode()
            }, { error ->
                Logger.error(TAG, "Delete watch records occur exception.", error)
                handleFlowStateChange(PlayerState2.Failed(errorTransformer.toErrorInfo(error)))
            })
            .addTo(disposables)
    }
}

// The watch-record rows are DramaInfo2 rows as the DAO fills them: drama_id in dramaId, drama_name
// in poster, episode_id in updatedCount, position_millis in playCount, duration_millis in likeCount.
private val DramaInfoCopy.contentId: String get() = dramaId
private val DramaInfoCopy.contentName: String? get() = poster
private val DramaInfoCopy.episodeNumber: Int get() = updatedCount
private val DramaInfoCopy.positionMillis: Long get() = playCount
/**
 * Combines the progress derived from playCount and likeCount with likeCount converted to seconds,
 * using the AnalyticsEvents helpers, into the percentage sent with tracking events.
 */
private val DramaInfoCopy.watchedPercent: Int
    get() = AnalyticsEvents.getWatchPercentage(AnalyticsEvents.getProgressSec(playCount, likeCount), AnalyticsEvents.toSeconds(likeCount))
