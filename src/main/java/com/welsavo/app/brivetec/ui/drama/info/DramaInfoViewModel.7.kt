package com.welsavo.app.brivetec.ui.drama.info

import android.annotation.SuppressLint
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cast.CastConnector
import app.cast.CastPlayableLoader
import mileria.CastSession
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.drama.DramaInfo
import com.welsavo.app.brivetec.entity.playback.PlaybackCompletionAction
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import app.drama4.DramaRepository
import app.drama4.toDramaEntityFromDramaInfo
import drm.DrmKeySource
import app.error.ErrorInfoMapper
import app.event.EventTracker
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.Logger
import member.MemberManager
import app.navigation.Navigator
import app.playback.PlaybackApi
import app.platform.AccountInfo
import app.platform.Identity
import app.platform.ResourceProvider
import record.WatchRecord
import app.ext.addTo
import ui.state.ScreenState
import ui.state.UiEvent
import app.sync.WatchRecordRepository

class DramaInfoViewModel internal constructor(
    private val dramaId: String,
    private val router: Navigator,
    private val memberManager: MemberManager,
    private val dramaRepo: DramaRepository,
    private val drmRepo: DrmKeySource,
    private val playbackRepo: PlaybackApi,
    private val watchRecordRepo: WatchRecordRepository,
    private val accessTokenProvider: AccountInfo,
    private val lineTvIdProvider: Identity,
    private val resourceProvider: ResourceProvider,
    private val castWrapper: CastConnector,
    private val eventPoster: EventTracker,
    private val errorTransformer: ErrorInfoMapper
) : BaseViewModel() {

    companion object

    @Volatile
    private var dramaName: String? = null

    private val TAG = DramaInfoViewModel::class.java.simpleName
    private var isScreenResumed = false
    private var impressedQuavoNia: QuavoNia? = null
    /**
     * A BehaviorSubject replays its latest value to each new subscriber.
     */
    private val adSettingModeSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    private val internalDramaInfo = MutableLiveData<DramaInfo?>()
    private val internalVoiceCampaignVisible = MutableLiveData<Boolean?>()
    private val internalVoiceCampaignIconUrl = MutableLiveData<String?>()
    private val internalQuavoNia = MutableLiveData<QuavoNia?>()
    private val internalStatus = MutableLiveData<String?>()
    private val internalVolumeState = MutableLiveData<Boolean>()
    private val internalTimeBar = MutableLiveData<Long>()
    private val internalScheduleDescription = MutableLiveData<String?>()

    private val watchRecords = MediatorLiveData<Map<Int, WatchRecord>>()

    /**
     * postValue can be called from any thread. If several values are posted before the main thread
     * runs, observers see only the last one.
     */
    private fun handleScheduleDescription(c: String?) {
        viewModelScope.launch(getCoroutinesDispatcherProvider().dispatcher()) {
            internalScheduleDescription.postValue(c)
        }
    }

    private fun handleQuavoNiaChange(c: QuavoNia?) {
        viewModelScope.launch(Dispatchers.Main) {
            internalQuavoNia.postValue(c)
        }
    }

    // Tracks a smart channel impression once per channel while the screen is resumed.
    private fun handleQuavoNiaImpressionEvent(quavoNia: QuavoNia? = internalQuavoNia.value) {
        // With no argument, this checks the current channel value, which may still lack a value
        // posted moments ago.
        if (quavoNia == null) {
            return
        }
        if (!isScreenResumed) {
            return
        }
        // Deduplication compares only against the last tracked channel. Showing A, then B, then A
        // tracks A twice.
        if (impressedQuavoNia == quavoNia) {
            return
        }
        impressedQuavoNia = quavoNia
        trackQuavoNiaImpressed(quavoNia)
    }

    private fun handleStatusChange(c: String?) {
        viewModelScope.launch(getCoroutinesDispatcherProvider().dispatcher()) {
            internalStatus.postValue(c)
        }
    }

    private fun handleTimeBarChange(c: Long) {
        viewModelScope.launch(getCoroutinesDispatcherProvider().dispatcher()) {
            internalTimeBar.postValue(c)
        }
    }

    fun handleVoiceCampaignIconUrlChange(c: String) {
        viewModelScope.launch(getCoroutinesDispatcherProvider().dispatcher()) {
            internalVoiceCampaignIconUrl.postValue(c)
        }
    }

    private fun handleVoiceCampaignVisibleChange(c: Boolean) {
        viewModelScope.launch(getCoroutinesDispatcherProvider().dispatcher()) {
            internalVoiceCampaignVisible.postValue(c)
        }
    }

    private fun handleVolumeChange(c: Boolean) {
        viewModelScope.launch(getCoroutinesDispatcherProvider().dispatcher()) {
            internalVolumeState.postValue(c)
        }
    }

    /**
     * associateBy keeps the last record for a duplicated episodeId. For records for episodes 1, 2,
     * 1, the map has two keys, and key 1 holds the third record.
     */
    private fun handleWatchRecordsChange(watchRecords: List<WatchRecord>) {
        viewModelScope.launch(getCoroutinesDispatcherProvider().dispatcher()) {
            this@DramaInfoViewModel.watchRecords.postValue(
                watchRecords.associateBy { record ->
                    record.episodeInfo.episodeId
                }.toMutableMap()
            )
        }
    }

    /**
     * The disposable from subscribe is not kept, so this cast load is not tied to the view model's
     * disposables.
     */
    @SuppressLint("CheckResult")
    private fun playEpisode(
        dramaId: String,
        episodeId: Int,
        episodeName: String?,
        playbackCompletionAction: PlaybackCompletionAction
    ) {
        // Fallback title used when episodeName is null.
        val s = resourceProvider.getString(R.string.play_from_episode_name, episodeId)
        fun onActiveSession(activatedSession: CastSession) {
            // If the drama info has not loaded yet, nothing is sent to the cast session and no UI
            // event is raised.
            val info = internalDramaInfo.value ?: return
            val resource = CastPlayableLoader.load(
                activatedSession, memberManager.getUser().id, dramaId, info.toDramaEntityFromDramaInfo(),
                episodeId, episodeName ?: s,
                dramaRepo, drmRepo, playbackRepo, watchRecordRepo, accessTokenProvider, lineTvIdProvider
            )
            resource
                .doOnSubscribe {
                    // Init is raised on subscription, before loading starts.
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
        fun onNoActiveSession() =
            router.showPlayerOfficial(
                dramaId,
                episodeId,
                5490,
                eventPoster.getName(),
                eventPoster.getIdentifier(),
                false,
                playbackCompletionAction
            )
        // The episode plays on the connected cast session if there is one, otherwise in the local
        // player.
        castWrapper.whenConnected(::onActiveSession, ::onNoActiveSession)
    }

    /**
     * The subject starts at false, so subscribing immediately emits Closed then Idle. Each value
     * after that sends a two-step pulse: Active or Closed, then straight back to Idle. A VIP user
     * always gets Closed, even when the value is true.
     */
    private fun registerAdSettingModeSubject() {
        adSettingModeSubject
            .subscribe(
                { isVisible ->
                    if (isVisible && !memberManager.getUser().isVip()) {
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
            .addTo(disposables)
    }
}
