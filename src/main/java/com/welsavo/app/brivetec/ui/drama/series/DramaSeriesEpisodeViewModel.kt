/*
 * Drives the episode list of one drama. It keeps each episode paired with a download state,
 * publishes that list as uiState, and turns taps into download actions or one-shot dialogs on
 * offlineEffect. setEpisodeData must come first: it creates the list state, and the later row
 * updates only edit a state that already exists. Download events for this drama, pushed from the
 * publisher, refresh single rows. A download request runs a fixed chain of checks in a coroutine
 * before the episode is enqueued.
 */
package com.welsavo.app.brivetec.ui.drama.series

import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.brivetec.player.ChildLockChecker
import app.brivetec.player.MemberManager
import app.download.state.DialogState
import app.download.state.DownloadState
import app.download.state.EpisodeSeriesUiState
import app.drama3.DramaDetail2
import app.drama3.DramaInfo2
import app.drm2.DownloadEventPublisher
import app.drm2.DownloadItemFactory
import app.event2.ButtonClickEvent
import app.event2.ButtonLocationEvent
import app.event2.ButtonSourceEvent
import app.event2.ChildLockButtonEvent
import app.event2.OfflineDownloadClickEvent
import app.event2.OfflineRenewClickEvent
import app.event2.SourceEvent2
import app.event2.SourceEvent3
import app.ext.addTo
import app.navigation.Navigator
import app.platform.ResourceProvider
import app.router.AdTrackingStatus
import app.router.DispatcherProvider
import app.tracking3.CustomEvent
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.drama.Episode
import com.welsavo.app.brivetec.entity.drama.EpisodeShortcut
import com.welsavo.tracker.EventReceiver
import download2.DownloadQueue
import episode.EpisodeUtils
import episode.OfflineErrorUtils
import app.error.ErrorInfoMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.logging.Logger
import offline.OfflineRepository
import tracking.Tracker

/**
 * dramaId and eventReceiver are internal so that ChildLockAlertHandler can read the drama id and
 * post its tracking events.
 */
class DramaSeriesEpisodeViewModel(
    internal val dramaId: String,
    private val dramaName: String,
    private val dramaThumbnailUrl: String,
    private val offlineRepo: OfflineRepository,
    private val networkInfoProvider: AdTrackingStatus,
    private val resourceProvider: ResourceProvider,
    private val memberManager: MemberManager,
    private val gradeManager: ChildLockChecker,
    private val downloadEngine: DownloadQueue,
    private val downloadObserver: DownloadEventPublisher,
    private val router: Navigator,
    private val tracker: Tracker,
    internal val eventReceiver: EventReceiver,
    private val errorTransformer: ErrorInfoMapper,
    coroutinesDispatcherProvider: DispatcherProvider
) : BaseViewModel(coroutinesDispatcherProvider) {

    private val TAG = DramaSeriesEpisodeViewModel::class.java.simpleName

    /**
     * Set by setEpisodeData. When true, a download that asks for the parental check suspends on
     * the child-lock check first.
     */
    private var isGradeR = false
    /**
     * Stays empty until setEpisodeData runs. While it is empty, updateLowestWatchableIndex leaves
     * lowestWatchableIndex unchanged.
     */
    private var episodes = emptyList<Episode>()
    private var latestWatchRecord: DramaInfo2? = null
    /**
     * Stays 0 until episodes are set. It is recomputed whenever the episode list or the watch
     * record changes.
     */
    var lowestWatchableIndex = 0
        private set

    private val _uiState = MutableLiveData<EpisodeSeriesUiState>()
    val uiState: LiveData<EpisodeSeriesUiState> = _uiState
    /**
     * One-shot dialog channel. Each effect is set and then immediately replaced by
     * DialogState.Empty (see handleEffectChange).
     */
    private val _offlineEffect = MutableLiveData<DialogState>()
    val offlineEffect: LiveData<DialogState> = _offlineEffect

    /**
     * Cached offline records, keyed by each record's totalEpisodes value and read with episode
     * ids. loadOffline and loadAllOffline fill it, cancel and delete remove single entries, and
     * the Failed branch reads it for error details.
     */
    private val offlineIndex = linkedMapOf<Int, DramaDetail2>()

    /**
     * Subscribes once, for the whole life of the view model, and the subscription joins the other
     * disposables. isSameDrama drops the events of other dramas before any handling.
     */
    init {
        downloadObserver.getEvents()
            .subscribe { event -> if (event.isSameDrama(dramaId)) onDownloadEventReceived(event) }
            .addTo(disposables)
    }

    companion object {
        /**
         * Group size for getEpisodeShortcuts. That method also hard-codes the spans 9 and 10 in
         * its labels and ranges, so those must change together with this value.
         */
        private const val EPISODE_SHORTCUT_COUNT = 10
    }

    /**
     * Picks an update from the event's numeric type. Types -1, 0, 2 and 4 re-read the episode's
     * record, 3 sets the reported progress, and 6 reports a renewal. Any other type is ignored.
     */
    private fun onDownloadEventReceived(event: DownloadEventPublisher.Event) {
        when (event.type) {
            -1, 0, 2, 4 -> loadOffline(event.episodeId)

            3 -> { updateOfflineStatus(event.episodeId, DownloadState.Downloading(event.progress)) }

            6 -> {
                if (event.isRenewSuccess) {
                    updateOfflineStatus(event.episodeId, DownloadState.Downloaded)
                    handleEffectChange(DialogState.ShowMessage(resourceProvider.getString(R.string.offline_renew_expired_success_text)))
                } else {
                    updateOfflineStatus(event.episodeId, DownloadState.Expired)
                }
                // This check is separate from the renewal result, so an error dialog can follow
                // either a Downloaded or an Expired update.
                if (event.error != null) { handleEffectChange(DialogState.UnknownError) }
            }
        }
    }

    fun updateWatchRecord(watchRecords: Map<Int, DramaInfo2>) {
        // Keeps only the first isNew record in the map's iteration order. If no record is new, it
        // becomes null and the resume index is computed without one.
        latestWatchRecord = watchRecords.values.firstOrNull { it.isNew }
        updateLowestWatchableIndex()
    }

    private fun updateLowestWatchableIndex() {
        // Guards against a call from updateWatchRecord before setEpisodeData has supplied anything
        // to index.
        if (episodes.isEmpty()) return
        lowestWatchableIndex = EpisodeUtils.findResumeIndex(memberManager.user.isVip(), episodes, latestWatchRecord)
    }

    // 取得單集離線狀態
    private fun getOfflineStatus(offline: DramaDetail2?): DownloadState = if (offline == null) {
        DownloadState.NotDownloaded
    } else {
        // Codes not listed below fall back to NotDownloaded.
        when (OfflineErrorUtils.getOfflineStatus(offline)) {
            -1 -> DownloadState.Failed
            2 -> DownloadState.Expired
            // Code 0 splits on whether the queue is currently working on an item built from the
            // record's dramaId and totalEpisodes. That gives Downloading(0) if so and Pending
            // otherwise; real progress then arrives through type 3 events.
            0 -> {
                if (downloadEngine.isDownloading(DownloadItemFactory.createBasicItem(offline.dramaId, offline.totalEpisodes))) {
                    DownloadState.Downloading(0)
                } else {
                    DownloadState.Pending
                }
            }
            1 -> DownloadState.Downloaded
            else -> DownloadState.NotDownloaded
        }
    }

    /**
     * Results come back on the main thread. A null record leaves both the cache and the row as
     * they are, and errors are only logged.
     */
    private fun loadOffline(episodeId: Int) {
        offlineRepo.getOfflineEpisode(dramaId, episodeId)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                if (it != null) {
                    offlineIndex[it.totalEpisodes] = it
                    updateOfflineStatus(episodeId, getOfflineStatus(it))
                }
            }, {
                Logger.e(TAG, "Load offline occur exception", it)
            })
            .addTo(disposables)
    }

    private fun loadAllOffline(episodes: List<Episode>) {
        // There is no observeOn here, so the cache is written on whatever thread the repository
        // emits on. The list still reaches uiState on Main through handleUiStatuesChange.
        offlineRepo.getOfflineEpisodes(dramaId)
            .subscribe({ offlineIndexes ->
                for (offlineIndex in offlineIndexes) { this.offlineIndex[offlineIndex.totalEpisodes] = offlineIndex }
                // Any episode without a cached record becomes NotDownloaded. For example, episodes
                // 1, 2 and 3 with a record only under key 2 give NotDownloaded, that record's
                // status, then NotDownloaded.
                val pair = episodes.map { it to getOfflineStatus(offlineIndex[it.episodeId]) }
                // Replaces the whole list, so row updates that arrived before it are overwritten.
                handleUiStatuesChange(EpisodeSeriesUiState(pair))
            }, {
                Logger.e(TAG, "Load all offline occur exception", it)
            })
            .addTo(disposables)
    }

    /**
     * Rebuilds the list with only the matching row's status swapped. The update is dropped if no
     * state exists yet, and an id missing from the list leaves every row unchanged.
     */
    private fun updateOfflineStatus(episodeId: Int, status: DownloadState) {
        val currentState = _uiState.value ?: return

        val newEpisodes =
            currentState.episodes.map { (episode, downloadState) ->
                // Update status.
                Pair(episode, if (episode.episodeId == episodeId) status else downloadState)
            }

        handleUiStatuesChange(currentState.copy(episodes = newEpisodes))
    }

    // 綁定劇集資料與相關資訊，開始載入離線資訊顯示
    fun setEpisodeData(isGradeR: Boolean, isOfflineAvailable: Boolean, episodes: List<Episode>) {
        this.episodes = episodes
        this.isGradeR = isGradeR
        // Runs after episodes is assigned, because the index is computed from that list.
        updateLowestWatchableIndex()

        // Without offline support, every row is Unsupported and the repository is never queried.
        if (!isOfflineAvailable) {
            val pairs = episodes.map { it to DownloadState.Unsupported }
            handleUiStatuesChange(EpisodeSeriesUiState(pairs))
        } else {
            loadAllOffline(episodes)
        }
    }

    fun getEpisodeShortcuts(episodeSize: Int): List<EpisodeShortcut> {
        val shortcuts = arrayListOf<EpisodeShortcut>()
        val total = episodeSize / EPISODE_SHORTCUT_COUNT
        val reminder = episodeSize % EPISODE_SHORTCUT_COUNT
        // Groups are built only when there is more than one. Exactly 10 episodes gives total 1 and
        // remainder 0, so no shortcuts; 15 episodes gives 1-10 and 11-15; 25 gives 1-10, 11-20 and
        // 21-25.
        if (1 == total && 0 != reminder || 1 < total) {
            for (index in 0 until total) {
                // start and end are zero-based positions, while the label is one-based. The group
                // at index 1 therefore covers 10..19 and reads 11-20.
                val start = index * EPISODE_SHORTCUT_COUNT
                val text = "${start + 1}-${start + 10}"
                shortcuts.add(EpisodeShortcut(start, start + 9, text, false))
            }
            // total is at least 1 whenever this branch is reached, so the loop has already added a
            // group and only the remainder test matters.
            if (shortcuts.isNotEmpty() && 0 != reminder) {
                val start = total * EPISODE_SHORTCUT_COUNT
                val end = total * EPISODE_SHORTCUT_COUNT + reminder - 1
                // A single leftover episode gets a one-number label. For example, 21 episodes end
                // with the range 20..20 labelled 21.
                val text = if (1 == reminder) "${start + 1}" else "${start + 1}-${start + reminder}"
                shortcuts.add(EpisodeShortcut(start, end, text, false))
            }
        }
        // If episode size is not larger than count size, shortcuts is empty.
        return shortcuts
    }

    /**
     * Sends the tapped group's label, together with the drama id and name, in the generic
     * CustomEvent fields at priority 4.
     */
    fun traceShortcutClickEvent(episodeShortcut: EpisodeShortcut) {
        tracker.track(CustomEvent::class.java).setData {
            it.apply {
                eventOne = dramaId
                eventThree = dramaName
                eventFour = episodeShortcut.text
                eventEight = "content_episodes"
                eventTen = "Eps_group_click"
                api = "user_preference"
            }
        }.setPriority(4)
    }

    fun purchaseClick(buttonTitle: String) {
        router.showPurchase("", "DOWNLOAD_DRAMA")
        eventReceiver.post(ButtonSourceEvent(buttonTitle, "DOWNLOAD_DRAMA"))
    }

    fun loginClick(buttonTitle: String) {
        // Only a logged-out member gets the portal. For anyone else the tap does nothing, not even
        // tracking.
        if (memberManager.isLoggedOut) {
            router.showLandingPortal()
            eventReceiver.post(ButtonClickEvent(buttonTitle, "DOWNLOAD_DRAMA"))
        }
    }

    fun wifiSettingClick() {
        // Tries the screens from the most specific to the most general. The flag is read right
        // after startIfAllowed returns, so only a failure reported during that call moves on to
        // the next action.
        val wifiActions = listOf(Settings.ACTION_WIFI_SETTINGS, Settings.ACTION_WIRELESS_SETTINGS, Settings.ACTION_SETTINGS)
        wifiActions.forEach {
            // Cleared when the settings page can't be opened, then the next action is tried.
            var isStarted = true
            router.startIfAllowed(Intent(it)) { isStarted = false }
            if (isStarted) { return }
        }
    }

    fun cancelLoginClick(buttonTitle: String) {
        eventReceiver.post(ButtonLocationEvent(buttonTitle, "DOWNLOAD_DRAMA"))
    }

    /**
     * The row becomes NotDownloaded at once, without waiting for a download event. The queue item
     * is paused, and its cache entry is dropped by episode id.
     */
    fun cancelDownload(episode: Episode) {
        downloadEngine.pause(
            DownloadItemFactory.createBasicItem(dramaId, episode.episodeId)
        )
        offlineIndex.remove(episode.episodeId)
        updateOfflineStatus(episode.episodeId, DownloadState.NotDownloaded)
        handleEffectChange(DialogState.ShowMessage(resourceProvider.getString(R.string.offline_cancel_successful_text)))
    }

    /**
     * Takes the same steps as cancelDownload; only the confirmation message differs.
     */
    fun deleteDownload(episode: Episode) {
        downloadEngine.pause(
            DownloadItemFactory.createBasicItem(dramaId, episode.episodeId)
        )
        offlineIndex.remove(episode.episodeId)
        updateOfflineStatus(episode.episodeId, DownloadState.NotDownloaded)
        handleEffectChange(DialogState.ShowMessage(resourceProvider.getString(R.string.offline_delete_successful_text)))
    }

    /**
     * Makes no change to the list itself. A new status reaches the row only through a later
     * download event for this episode.
     */
    fun renewDownload(episode: Episode) {
        downloadEngine.cancel(
            DownloadItemFactory.createBasicItem(dramaId, episode.episodeId)
        )
        eventReceiver.post(
            OfflineRenewClickEvent(location = "CONTENT_MENU", dramaId = dramaId.toString(), episodeId = episode.episodeId.toString())
        )
    }

    fun retryDownload(episode: Episode) {
        // Runs the full check chain, the same as a first download from NotDownloaded.
        downloadProcess(needCheckParentalControl = true, needCheckNetError = true, item = episode)
    }

    /**
     * Skips both the child-lock and the isAdTrackingLimited checks. Login, VIP, queue capacity and
     * isAdIdValid are still checked.
     */
    fun nonWifiConfirmClick(paddingEpisode: Episode) {
        downloadProcess(false, false, paddingEpisode)
    }

    fun downloadActionClick(status: DownloadState, episode: Episode) {
        // Only NotDownloaded starts a download; the listed states open an options dialog for the
        // episode. Any other state, such as Unsupported, is ignored.
        when (status) {
            DownloadState.NotDownloaded -> {
                downloadProcess(true, true, episode)
            }

            DownloadState.Pending,
            is DownloadState.Downloading -> {
                handleEffectChange(
                    DialogState.ShowDownloadingOptions(
                        dramaName,
                        episode
                    )
                )
            }

            DownloadState.Downloaded -> {
                handleEffectChange(
                    DialogState.ShowDownloadedOptions(
                        dramaName,
                        episode
                    )
                )
            }

            DownloadState.Expired -> {
                handleEffectChange(
                    DialogState.ShowOfflineExpiredOptions(
                        dramaName,
                        episode
                    )
                )
            }

            DownloadState.Failed -> {
                // Without a cached record there is no error detail to show, so the tap is ignored.
                val drama = offlineIndex[episode.episodeId] ?: return
                val errorType = OfflineErrorUtils.getErrorMessageRes(drama)
                handleEffectChange(
                    DialogState.ShowDownloadFailedOptions(
                        dramaName,
                        errorType,
                        episode
                    )
                )
            }

            else -> { }
        }
    }

    /**
     * The checks run in order, and the first one that matches ends the request. Because of &&, the
     * child lock is consulted only when needCheckParentalControl and isGradeR both hold, and a
     * false result stops the download. The episode is enqueued and the click tracked only when
     * every check passes.
     */
    private fun downloadProcess(needCheckParentalControl: Boolean, needCheckNetError: Boolean, item: Episode) {
        // A coroutine is needed because the child-lock branch suspends until ChildLockAlertHandler
        // or its dialog resumes the continuation.
        viewModelScope.launch {
            when {
                memberManager.isLoggedOut -> {
                    handleEffectChange(DialogState.ShowLogin)
                    eventReceiver.post(SourceEvent3("DOWNLOAD_DRAMA"))
                }

                !memberManager.user.isVip() -> {
                    handleEffectChange(DialogState.ShowVipPurchase)
                    eventReceiver.post(SourceEvent2("DOWNLOAD_DRAMA"))
                }

                // Comes before the child lock, so a full queue never asks for a PIN.
                downloadEngine.isFull() -> { handleEffectChange(DialogState.ShowReachedMaxDownloads) }

                // R級檢查
                needCheckParentalControl && isGradeR && !suspendCancellableCoroutine<Boolean> { cancellableContinuation ->
                    gradeManager.checkChildLock(
                        ChildLockAlertHandler(
                            this@DramaSeriesEpisodeViewModel,
                            item,
                            cancellableContinuation
                        )
                    )
                } -> {
                    // The download stops when the check isn't passed.
                }

                // Wifi
                needCheckNetError && !networkInfoProvider.isAdTrackingLimited() -> { handleEffectChange(DialogState.ShowWifiWarning(item)) }

                // 連線
                !networkInfoProvider.isAdIdValid() -> { handleEffectChange(DialogState.UnknownError) }

                else -> {
                    downloadEpisodeFile(dramaId, item)
                    // Tracking is posted even if enqueuing failed, because downloadEpisodeFile
                    // handles its own errors.
                    eventReceiver.post(OfflineDownloadClickEvent(location = "CONTENT_MENU", dramaId = dramaId, episodeId = item.episodeId.toString()))
                }
            }
        }
    }

    /**
     * Any exception while building or enqueuing the item is caught here. The row is then reset to
     * NotDownloaded and a generic error is shown, so the exception never reaches the launching
     * coroutine.
     */
    private fun downloadEpisodeFile(dramaId: String, episode: Episode) {
        try {
            val item = DownloadItemFactory.createItem(dramaId, episode.episodeId, dramaName, episode.episodeName, dramaThumbnailUrl, episode.durationInMillis, episode.freeTimestampMillis)
            downloadEngine.enqueue(item)
        } catch (exception: Exception) {
            Logger.e(TAG, "Download episode file occur exception.", exception)
            updateOfflineStatus(episode.episodeId, DownloadState.NotDownloaded)
            handleEffectChange(DialogState.UnknownError)
        }
    }

    fun showLandingPortalFromChildLock(buttonTitle: String) {
        eventReceiver.post(ButtonClickEvent(buttonTitle, "CHILD_LOCK"))
        router.showLandingPortal(requestCode = 5495, sourceName = "CHILD_LOCK")
    }

    fun showChildLock(buttonTitle: String) {
        eventReceiver.post(ChildLockButtonEvent(buttonTitle, "GOTO_SETTING_PAGE"))
        router.showHelp()
    }

    /**
     * Both child-lock calls hand the caller's callback straight to the checker, and this view
     * model keeps no state for them.
     */
    fun verifyChildLock(pin: String, callBack: (Boolean) -> Unit) = gradeManager.verifyPin(pin, callBack)

    fun closeChildLock(callBack: (Boolean) -> Unit) = gradeManager.setChildLockEnabled(false, callBack)

    /**
     * setValue notifies active observers synchronously, so they get the dialog and then Empty. An
     * observer that becomes active later sees only Empty, so an effect is never replayed. It is
     * internal so that ChildLockAlertHandler can raise dialogs.
     */
    internal fun handleEffectChange(c: DialogState) {
        viewModelScope.launch(Dispatchers.Main) {
            _offlineEffect.value = c
            _offlineEffect.value = DialogState.Empty
        }
    }

    /**
     * Launched on Main so it can be called from any thread. _uiState.value changes only once this
     * coroutine runs.
     */
    private fun handleUiStatuesChange(c: EpisodeSeriesUiState) {
        viewModelScope.launch(Dispatchers.Main) {
            _uiState.value = c
        }
    }
}
