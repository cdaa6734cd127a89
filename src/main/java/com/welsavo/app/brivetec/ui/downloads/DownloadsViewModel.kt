/*
 * Backs the downloads screen: it loads stored offline episode records, turns them into a flat list
 * of a tips row, drama header rows and episode rows, and publishes that list through uiState,
 * along with a loading flag and one-off side effects. Loading starts from screenResume, which
 * sends logged-out users to login and gives non-VIP members an empty state. Download events,
 * subscribed to in init, patch single episode rows in place. UI actions arrive through
 * handleIntent and go to the download queue or the navigator. Every uiState change after creation
 * goes through updateDownloadUiState on the main thread.
 */
package com.welsavo.app.brivetec.ui.downloads

import androidx.lifecycle.viewModelScope
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModelNew
import com.welsavo.app.brivetec.entity.playback.PlaybackCompletionAction
import com.welsavo.tracker.EventReceiver
import download.DownloadAction
import download.DownloadItem
import download.DownloadMenuState
import download.DownloadSideEffect
import download.DownloadUiState
import download2.DownloadQueue
import app.drm2.DownloadEventPublisher
import app.drm2.DownloadItemFactory
import episode.OfflineErrorUtils
import app.error.ErrorInfoMapper
import app.event2.OfflineRenewClickEvent
import app.ext.addTo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.logging.Logger
import app.brivetec.player.MemberManager
import app.drama3.DramaDetail2
import app.navigation.Navigator
import offline.OfflineRepository
import app.platform.FileStorage
import app.platform.ResourceProvider
import app.support.isWebUrl

class DownloadsViewModel(
    private val offlineRepo: OfflineRepository,
    private val resourceProvider: ResourceProvider,
    private val fileProvider: FileStorage,
    private val memberManager: MemberManager,
    private val downloadEngine: DownloadQueue,
    private val downloadObserver: DownloadEventPublisher,
    private val router: Navigator,
    private val eventReceiver: EventReceiver,
    private val errorTransformer: ErrorInfoMapper
) : BaseViewModelNew() {

    private val TAG = DownloadsViewModel::class.java.simpleName
    /**
     * The initial state passes the negated VIP check and false. generateEmptyUiState differs only
     * by passing true and an explicit empty list.
     */
    private val _uiState = MutableStateFlow(DownloadUiState(!memberManager.user.isVip(), false))
    val uiState = _uiState.asStateFlow()

    private val _effect = MutableSharedFlow<DownloadSideEffect>()
    val effect = _effect.asSharedFlow()

    private val _loading = MutableStateFlow(false)
    val loading = _loading.asStateFlow()

    /**
     * No scheduler is set, so event callbacks run on the publisher's thread. Row updates stay
     * correct because they are queued onto the main thread by updateDownloadUiState.
     */
    init {
        downloadObserver.getEvents()
            .subscribe(this::onDownloadEventReceived)
            .addTo(disposables)
    }

    private fun generateDownloadEpisodeItem(offline: DramaDetail2): DownloadItem.Episode {
        val offlineItem = DownloadItemFactory.createBasicItem(offline.dramaId, offline.totalEpisodes)
        // The engine's download is matched through the id of a basic item built from the same
        // dramaId and totalEpisodes, as in performCancelOrDeleteDownload.
        val downloadProgress = downloadEngine.downloadManager.currentDownloads
            .find { it.request.id == offlineItem.id }?.percentDownloaded?.toInt() ?: 0
        // A VIP record always shows 100. Otherwise the download's percentage is shown, truncated
        // as in the progress events, and 0 when the engine has no download for it.
        val progress = if (offline.isVip) {
            100
        } else {
            downloadProgress
        }

        // Status values 0, 1 and 2 map to fixed states. Any other value becomes FAILED, carrying
        // the error message resource resolved for this record.
        val offlineStatus = when (OfflineErrorUtils.getOfflineStatus(offline)) {
            0 -> {
                DownloadMenuState.DOWNLOADING
            }

            1 -> {
                DownloadMenuState.DOWNLOADED
            }

            2 -> {
                DownloadMenuState.EXPIRED
            }

            else -> {
                DownloadMenuState.FAILED(OfflineErrorUtils.getErrorMessageRes(offline))
            }
        }

        // The record's totalEpisodes value serves as the episode id and as the format argument of
        // the episode label. director becomes posterUrl, so a rewrite by mappingThumbUri shows up
        // here.
        return DownloadItem.Episode(
            dramaId = offline.dramaId,
            episodeId = offline.totalEpisodes,
            dramaName = offline.title.orEmpty(),
            episodeName = resourceProvider.getString(R.string.detail_plan_episode, offline.totalEpisodes),
            posterUrl = offline.director.orEmpty(),
            progress = progress,
            downloadStatus = offlineStatus,
            source = offline
        )
    }

    /**
     * Adds a Drama header each time dramaId differs from the previous record, so it relies on
     * sortOfflineList having made each drama's records adjacent. For example, A1, A2, B1 gives
     * Tips, Drama A, A1, A2, Drama B, B1. Empty input yields an empty list with no Tips row.
     */
    private fun generateDownloadItems(offlineList: List<DramaDetail2>): List<DownloadItem> {
        if (offlineList.isEmpty()) {
            return listOf()
        }

        val downloadItems = mutableListOf<DownloadItem>()
        downloadItems.add(DownloadItem.Tips)

        var prevDramaId: String? = null

        offlineList.forEach { offline ->
            if (prevDramaId != offline.dramaId) {
                prevDramaId = offline.dramaId
                downloadItems.add(DownloadItem.Drama(offline.dramaId, offline.title.orEmpty()))
            }

            val episodeItem = generateDownloadEpisodeItem(offline)
            downloadItems.add(episodeItem)
        }

        return downloadItems
    }

    private fun generateEmptyUiState(): DownloadUiState {
        return DownloadUiState(!memberManager.user.isVip(), true, listOf())
    }

    /**
     * The shared flow is created without replay, so an effect emitted while nothing is collecting
     * is not kept.
     */
    private fun handleEffectChange(action: DownloadSideEffect) {
        viewModelScope.launch(Dispatchers.Main) { _effect.emit(action) }
    }

    private fun handleLoadingChange(status: Boolean) {
        viewModelScope.launch(Dispatchers.Main) { _loading.value = status }
    }

    /**
     * Sorting, thumbnail mapping and item building all run on the io scheduler. The success
     * callback is also not moved to the main thread, which is why it updates state through
     * updateDownloadUiState. The loading flag is raised on subscribe and lowered in doFinally, on
     * success and on error alike.
     */
    private fun loadAllOffline() {
        offlineRepo.getAllOfflineEpisodes()
            .subscribeOn(Schedulers.io())
            .map(this::sortOfflineList)
            .map(this::mappingThumbUri)
            .map(this::generateDownloadItems)
            .doOnSubscribe { handleLoadingChange(true) }
            .doFinally { handleLoadingChange(false) }
            .subscribe({ downloadItems ->
                updateDownloadUiState {
                    it.copy(
                        isEmptyVisible = downloadItems.isEmpty(),
                        downloadItems = downloadItems
                    )
                }
            }, { throwable ->
                Logger.error(TAG, "Fetch offline occur exception.", throwable)
                // Fetch offline episode fail show empty and display unknown error to user.
                updateDownloadUiState { generateEmptyUiState() }
                handleEffectChange(DownloadSideEffect.UnknownError)
            })
            .addTo(disposables)
    }

    /**
     * Re-reads one record and observes it on the main thread. A null record leaves the list
     * untouched. Otherwise a fresh episode item is built only to take its progress and status,
     * which are then written into the existing row, if any.
     */
    private fun loadOffline(dramaId: String, episodeId: Int) {
        offlineRepo.getOfflineEpisode(dramaId, episodeId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ offline ->
                if (offline != null) {
                    val episodeItem = generateDownloadEpisodeItem(offline)
                    updateDownloadStatus(
                        dramaId,
                        episodeId,
                        episodeItem.progress,
                        episodeItem.downloadStatus
                    )
                }
            }, { throwable -> Logger.error(TAG, "Load offline occur exception", throwable) })
            .addTo(disposables)
    }

    /**
     * Records are changed in place: a non-web director path whose file is found is replaced by
     * that file's URI string. Null values, web URLs and unresolved files keep their director. The
     * returned list is new, but it holds the same record objects.
     */
    private fun mappingThumbUri(offlineList: List<DramaDetail2>): List<DramaDetail2> {
        return offlineList.mapTo(ArrayList(offlineList.size)) {
            val director = it.director
            val target =
                if (director != null && !director.isWebUrl()) {
                    // Check thumbnail source is a local file or not, if it's local file set local url.
                    val file = fileProvider.getFile("", childName = director)
                    file?.toURI()?.toString()
                } else {
                    null
                }

            if (target != null) it.director = target
            it
        }
    }

    /**
     * Event types not listed are ignored. Type 3 only moves the row's progress and marks it
     * DOWNLOADING.
     */
    private fun onDownloadEventReceived(event: DownloadEventPublisher.Event) {
        when (event.type) {
            // Reload the stored offline record for these event types
            -1, 2, 4 -> {
                loadOffline(event.dramaId, event.episodeId)
            }

            3 -> {
                updateDownloadStatus(event.dramaId, event.episodeId, event.progress, DownloadMenuState.DOWNLOADING)
            }

            6 -> {
                // Clears the loading flag raised by performRenewDownload, which is never cleared
                // anywhere else.
                handleLoadingChange(false)

                if (event.isRenewSuccess) {
                    updateDownloadStatus(event.dramaId, event.episodeId, 100, DownloadMenuState.DOWNLOADED)
                    handleEffectChange(DownloadSideEffect.ShowMessage(resourceProvider.getString(R.string.downloads_toast_renew_success)))
                } else {
                    // A failed renewal marks the row EXPIRED at 100. The failure effect is sent
                    // only when the event carries an error.
                    updateDownloadStatus(event.dramaId, event.episodeId, 100, DownloadMenuState.EXPIRED)

                    if (event.error != null) {
                        handleEffectChange(DownloadSideEffect.ShowRenewFailed)
                    }
                }
            }
        }
    }

    /**
     * Cancel and delete share this path and differ only in the message shown. The engine item is
     * paused, then the row is removed from the current list.
     */
    private fun performCancelOrDeleteDownload(downloadItem: DownloadItem.Episode, notifyString: String) {
        val offlineItem = DownloadItemFactory.createBasicItem(downloadItem.dramaId, downloadItem.episodeId)
        downloadEngine.pause(offlineItem)

        val downloads = removeDownloadItemsAndCleanup(downloadItem)
        updateDownloadUiState { it.copy(isEmptyVisible = downloads.isEmpty(), downloadItems = downloads) }
        handleEffectChange(DownloadSideEffect.ShowMessage(notifyString))
    }

    private fun performMenuClick(downloadItem: DownloadItem.Episode) {
        handleEffectChange(DownloadSideEffect.ShowActionMenu(downloadItem))
    }

    private fun performPlayDownload(downloadItem: DownloadItem.Episode) {
        // Items that cannot be played are ignored without any message.
        if (!downloadItem.canPlay) {
            return
        }

        router.showPlayerOfficial(
            downloadItem.dramaId,
            downloadItem.episodeId,
            5490,
            playbackCompletionAction = PlaybackCompletionAction.ReplayCurrent
        )
    }

    private fun performPurchaseClick() {
        router.showPurchase("")
    }

    private fun performRenewDownload(downloadItem: DownloadItem.Episode) {
        // Stays raised until a type 6 event arrives in onDownloadEventReceived.
        handleLoadingChange(true)

        val offlineItem = DownloadItemFactory.createBasicItem(downloadItem.dramaId, downloadItem.episodeId)
        downloadEngine.cancel(offlineItem)

        // Click event for renew offline
        eventReceiver.post(
            OfflineRenewClickEvent(
                "OFFLINE_MENU",
                downloadItem.dramaId,
                downloadItem.episodeId.toString()
            )
        )
    }

    private fun performRetryDownload(downloadItem: DownloadItem.Episode) {
        // When the queue reports full, nothing is enqueued and only the no-space message is sent.
        if (downloadEngine.isFull()) {
            handleEffectChange(DownloadSideEffect.ShowMessage(resourceProvider.getString(R.string.downloads_toast_no_space_left), 6000))
        } else {
            val offline = downloadItem.source
            // Rebuilds a full download item from the source record, with the current director
            // value, rather than the basic item used for pause and cancel.
            val offlineItem = DownloadItemFactory.createItem(
                offline.dramaId,
                offline.totalEpisodes,
                offline.title.orEmpty(),
                offline.coverUrl.orEmpty(),
                offline.director.orEmpty(),
                offline.expireTime,
                offline.publishTime
            )

            downloadEngine.enqueue(offlineItem)
        }
    }

    private fun performViewMore(downloadItem: DownloadItem.Episode) {
        router.showDrama(downloadItem.dramaId, downloadItem.dramaName)
    }

    /**
     * Works on a copy of the current list. The returns inside the inline also blocks leave the
     * whole function.
     */
    private fun removeDownloadItemsAndCleanup(downloadItem: DownloadItem.Episode): List<DownloadItem> {
        val downloadItems = _uiState.value.downloadItems.toMutableList()
        .also { _downloadItems ->
            // #progress[1] delete episode item
            val index = _downloadItems.indexOfFirst {
                it is DownloadItem.Episode && it.dramaId == downloadItem.dramaId && it.episodeId == downloadItem.episodeId
            }

            if (index != -1) {
                _downloadItems.removeAt(index)
            } else {
                // No matching episode row, so the copy is returned unchanged.
                return _downloadItems
            }
        }.also { _downloadItems ->
            val dramaItem = _downloadItems.find { it is DownloadItem.Drama && it.dramaId == downloadItem.dramaId }

            // #progress[2] delete drama item if needed
            val hasEpisode = _downloadItems.any { it is DownloadItem.Episode && it.dramaId == downloadItem.dramaId }
            if (dramaItem != null && !hasEpisode) {
                _downloadItems.remove(dramaItem)
            }

            // #progress[3] delete basic tips if needed
            val hasDrama = _downloadItems.any { it !is DownloadItem.Tips }
            // If only the Tips row is left, an empty list is returned so the caller shows the
            // empty view. For example, removing A1 from Tips, Drama A, A1 leaves Tips, which
            // becomes an empty list.
            if (!hasDrama) return listOf()
        }

        return downloadItems
    }

    /**
     * Orders by dramaId, then by totalEpisodes, which puts each drama's records together as
     * generateDownloadItems needs.
     */
    private fun sortOfflineList(offlineList: List<DramaDetail2>): List<DramaDetail2> {
        return offlineList.sortedWith(EpisodeComparator(TitleComparator()))
    }

    private fun updateDownloadStatus(
        dramaId: String,
        episodeId: Int,
        progress: Int,
        status: DownloadMenuState
    ) {
        // If no row matches the pair, nothing is updated, for example after the row was removed.
        val downloadItem =
            _uiState.value.downloadItems.find { it is DownloadItem.Episode && it.dramaId == dramaId && it.episodeId == episodeId }
                    as? DownloadItem.Episode

        if (downloadItem != null) {
            updateDownloadStatus(downloadItem, progress, status)
        }
    }

    private fun updateDownloadUiState(transform: (DownloadUiState) -> DownloadUiState) {
        // Each transform runs on the main thread against the value current when it runs, not when
        // it was queued. Updates from background threads are therefore applied one after another.
        viewModelScope.launch(Dispatchers.Main) {
            _uiState.value = transform(_uiState.value)
        }
    }

    /**
     * The single public entry point for screen actions.
     */
    fun handleIntent(intent: DownloadAction) {
        when (intent) {
            is DownloadAction.CancelDownload -> {
                performCancelOrDeleteDownload(
                    intent.item,
                    resourceProvider.getString(R.string.downloads_toast_stop)
                )
            }
            is DownloadAction.DeleteDownload -> {
                performCancelOrDeleteDownload(
                    intent.item,
                    resourceProvider.getString(R.string.downloads_toast_delete)
                )
            }
            is DownloadAction.MenuClick -> performMenuClick(intent.item)
            is DownloadAction.PlayDownload -> performPlayDownload(intent.item)
            is DownloadAction.PurchaseClick -> performPurchaseClick()
            is DownloadAction.RenewDownload -> performRenewDownload(intent.item)
            is DownloadAction.RetryDownload -> performRetryDownload(intent.item)
            is DownloadAction.ViewMore -> performViewMore(intent.item)
        }
    }

    /**
     * Called on every resume, so a VIP member's whole list is reloaded from the repository each
     * time.
     */
    fun screenResume() {
        val isLoggedIn = !memberManager.isLoggedOut

        if (!isLoggedIn) {
            router.showLogin()
            return
        }

        val isVip = memberManager.user.isVip()
        if (isVip) {
            loadAllOffline()
        } else {
            // Member is not vip user show empty
            updateDownloadUiState { generateEmptyUiState() }
        }
    }

    private fun updateDownloadStatus(
        downloadItem: DownloadItem.Episode,
        progress: Int,
        status: DownloadMenuState
    ) {
        // The row index is looked up again inside the transform, against the state at that moment.
        // If the row is gone by then, the list is left unchanged. The replacement copies the
        // passed item, keeping its other fields.
        updateDownloadUiState { uiState ->
            val downloadItems = uiState.downloadItems.toMutableList()
                .also { _downloadItems ->
                    val index = _downloadItems.indexOfFirst {
                        it is DownloadItem.Episode && it.dramaId == downloadItem.dramaId && it.episodeId == downloadItem.episodeId
                    }

                    if (index != -1) {
                        _downloadItems[index] = downloadItem.copy(
                            progress = progress,
                            downloadStatus = status
                        )
                    }
                }

            uiState.copy(downloadItems = downloadItems)
        }
    }
}
