/*
 * Runs a drama player screen and publishes its results through LiveData. fetchDrama merges an
 * offline item and online drama info and then loads the episode lists. fetchLocalPositionMillis
 * combines playback events with the user's watch records to choose the episode and the position
 * where playback starts. Subtitle preferences are loaded whenever the user observable emits and
 * are written back through the settings repository. The many trace methods post analytics events.
 * The content-level ones read dramaTriple and dramaEpisodesTriple, so they only send data after
 * fetchDrama has filled both. Ad reporting keeps per-instance state (reported ad breaks, last
 * click time, accumulated play time) that the reset methods partly clear.
 */
package com.welsavo.app.brivetec.player

import io.reactivex.rxjava3.core.Single
import ad.state.AdState
import ad.controller.AdBreak
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Format
import useragent.UserAgentProbe
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.account.ChildLock
import com.welsavo.app.brivetec.entity.drama.DramaInfo
import com.welsavo.app.brivetec.entity.drama.Episode
import com.welsavo.app.brivetec.entity.playback.PlaybackCompletionAction
import com.welsavo.app.brivetec.entity.playback.PlaybackEvent
import com.welsavo.app.brivetec.entity.playback.PlaybackTrack
import com.welsavo.app.brivetec.entity.purchase.legacy.LegacyOffer
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogo
import com.welsavo.app.brivetec.repository.drama.DramaDelistedException
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.app.brivetec.ui.purchase.entity.PackageType
import app.router.DispatcherProvider
import app.drama4.DramaRepository
import app.drama4.toDramaEntityFromDramaInfo
import app.drama4.toDramaEntityFromItem
import episode.EpisodeUtils
import app.event2.AutoNextEvent
import app.event2.ButtonClickEvent
import app.event2.ButtonSourceEvent
import app.event2.DramaButtonClickEvent
import app.event2.DramaVideoDropEvent
import app.event2.DramaViewEvent
import app.event2.PlacementVideoEventB
import app.event2.PlaybackActionEvent
import app.event2.PlayerActionEvent
import app.event2.PlayerPipActionEvent
import app.event2.SourceEvent2
import app.event2.SourceEvent3
import app.ext.addTo
import app.ext.isInTorlavia
import app.ext.remainingPlayTime
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.subtitle.DramaSubtitleSetting
import app.logging.Logger
import app.brivetec.player.ChildLockChecker
import app.brivetec.player.MemberManager
import app.drama3.DramaDetail2
import app.drama3.DramaDetail
import app.drama3.DramaInfo2
import app.navigation.Navigator
import offline.OfflineRepository
import app.playback.PlaybackApi
import purchase2.PurchaseService
import app.sync.WatchRecordRepository
import app.platform.ResourceProvider
import app.settings.SubtitleSetting
import app.subtitle.repository.SubtitleSettingsRepository
import app.support.isNotBlankText
import app.tracking2.AmplitudeFeatureFlagProvider
import app.tracking2.AnalyticsEvents
import upsell.UpsellType
import app.player2.PlayerWrapper

/*
 * Represents ViewModel for official theatre.
 */
class TheaterOfficialViewModel(
        private val dramaId: String,
        private val gradeManager: ChildLockChecker,
        private val memberManager: MemberManager,
        private val amplitudeFeatureFlagProvider: AmplitudeFeatureFlagProvider,
        private val amplitudeTracker: AnalyticsEvents,
        private val resourceProvider: ResourceProvider,
        private val player: () -> PlayerWrapper?,
        private val router: Navigator,
        private val dramaRepo: DramaRepository,
        private val playbackRepo: PlaybackApi,
        private val purchaseRepo: PurchaseService,
        private val offlineRepo: OfflineRepository,
        private val subtitleSettingsRepo: SubtitleSettingsRepository,
        private val watchRecordRepo: WatchRecordRepository,
        coroutinesDispatcherProvider: DispatcherProvider,
) : BaseViewModel(coroutinesDispatcherProvider) {
    private val TAG = this.javaClass.simpleName

    /**
     * Backing fields for the screen state. The handle methods below set them on the main thread
     * through viewModelScope, so Rx callbacks running on any thread can update them.
     */
    private val internalAllProducts = MutableLiveData<List<LegacyOffer>>()
    private val internalDramaLoadState = MutableLiveData<Unit>()
    /**
     * Holds, in order, the offline item, the online drama info and the merged drama entity. Either
     * of the first two may be null, and the whole value is null after resetDrama.
     */
    private val internalDramaTriple = MutableLiveData<Triple<DramaDetail2?, DramaInfo?, DramaDetail?>?>()
    private val internalDramaError = MutableLiveData<Throwable>()
    /**
     * Keyed by each record's updatedCount, which fetchLocalPositionMillis then looks up with an
     * episode id.
     */
    private val internalWatchRecords = MutableLiveData<Map<Int, DramaInfo2>>()
    /**
     * Holds the online episode list, the offline episode list and the drama title. A list is empty
     * when its source failed.
     */
    private val internalDramaEpisodesTriple = MutableLiveData<Triple<List<Episode>, List<DramaDetail2>, String>>()
    val allProducts: LiveData<List<LegacyOffer>> = internalAllProducts
    /**
     * These public fields are the same objects as the backing fields, typed as mutable. A
     * postValue through them, as fetchDramaEpisodes and fetchLocalPositionMillis do, changes what
     * the internal fields and fetchAmplitudeContentInfo read.
     */
    val dramaLoadState: MutableLiveData<Unit> = internalDramaLoadState
    val dramaTriple: MutableLiveData<Triple<DramaDetail2?, DramaInfo?, DramaDetail?>?> = internalDramaTriple
    val dramaError: MutableLiveData<Throwable> = internalDramaError
    val watchRecords: MutableLiveData<Map<Int, DramaInfo2>> = internalWatchRecords
    val dramaEpisodesTriple: MutableLiveData<Triple<List<Episode>, List<DramaDetail2>, String>> = internalDramaEpisodesTriple
    /**
     * Filled by fetchPlaybackInfo with postValue, and cleared to an empty list and nulls before
     * each playback fetch.
     */
    val tracks = MutableLiveData<List<PlaybackTrack>>()
    val skipPrelude = MutableLiveData<PlaybackEvent<*>?>()
    val skipTorlavia = MutableLiveData<PlaybackEvent<*>?>()

    /**
     * Starts at construction in viewModelScope, so callers await a value that is usually already
     * computed. It is true only when the variant for this dramaId equals the ON flag value.
     */
    val muxMonitoringEnabled: Deferred<Boolean> = viewModelScope.async {
        amplitudeFeatureFlagProvider.getVariant(
                dramaId,
                AmplitudeFeatureFlagProvider.ContentType.VOD
        ) == AmplitudeFeatureFlagProvider.FlagValue.ON.value
    }

    /**
     * Null means the setting has not loaded yet, the load failed, or, for the language config,
     * nothing is stored for this drama.
     */
    private val internalSubtitleBackground = MutableLiveData<SubtitleSetting.SpecialOption?>()
    private val internalSubtitleLanguageConfig = MutableLiveData<DramaSubtitleSetting?>()
    private val internalSubtitleSize = MutableLiveData<SubtitleSetting.TrackOption?>()

    val subtitleBackground: LiveData<SubtitleSetting.SpecialOption?> = internalSubtitleBackground
    val subtitleLanguageConfig: LiveData<DramaSubtitleSetting?> = internalSubtitleLanguageConfig
    val subtitleSize: LiveData<SubtitleSetting.TrackOption?> = internalSubtitleSize

    /**
     * SystemClock.elapsedRealtime of the last "click" stop. It is reset to 0 once a background
     * stop has been suppressed because of it.
     */
    private var lastAdClickElapsedRealtime = 0L
    /**
     * Lets only the first "click" stop of an ad be reported. A complete, skip or error stop, or
     * resetAdBreakPlayedDuration, clears it again.
     */
    private var adClickStopReported = false
    /**
     * Sum of watched milliseconds of the ads that finished in the current break. It feeds the
     * total played duration in traceAdVideoStopped.
     */
    private var adBreakPlayedMillis = 0L

    // 記錄已上報請求回應統計的廣告段落
    private val respondedAdBreaks = mutableSetOf<AdBreak>()

    // 記錄已上報請求送出的廣告段落
    private val sentAdBreaks = mutableSetOf<AdBreak>()

    // Amplitude 追蹤：記錄當前 episode 已 impression 過的 smart channel position，避免同一集重複送
    private var impressedSponsorLogoEpisodeId: Int? = null
    /**
     * Keyed by the logo's metadata position string, for the episode held in
     * impressedSponsorLogoEpisodeId.
     */
    private val impressedSponsorLogoPositions = mutableSetOf<String>()

    /**
     * Every user emission triggers fresh fetches on the main thread. Members get the subtitle
     * background and language config, and VIP users also get the subtitle size. A member who is
     * not VIP never loads a size, so subtitleSize stays null for them.
     */
    init {
        memberManager.userObservable
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext { user ->
                    if (user.isMember()) {
                        fetchSubtitleBackground()
                        fetchSubtitleLanguageConfig()
                    }

                    if (user.isVip()) {
                        fetchSubtitleSize()
                    }
                }
                .subscribe()
                .addTo(disposables)
    }

    fun verifyChildLock(
            pin: String,
            callBack: (Boolean) -> Unit,
    ) {
        // The PIN check and its result are handled entirely by gradeManager; the callback receives
        // its Boolean unchanged.
        gradeManager.verifyPin(pin, callBack)
    }

    fun closeChildLock(callBack: (Boolean) -> Unit) {
        // callBack is invoked only when the disable call reports false. A true result produces no
        // callback here.
        gradeManager.setChildLockEnabled(false) { closeChildLock ->
            if (closeChildLock.not()) callBack.invoke(closeChildLock)
        }
    }

    fun fetchChildLock(
            callBack: (ChildLock.AlertType) -> Unit,
    ) {
        // Forwards the alert type from gradeManager unchanged.
        gradeManager.checkChildLock { callBack.invoke(it) }
    }

    fun fetchAllProducts() {
        // On failure the error is only logged, and allProducts keeps whatever value it had before.
        purchaseRepo.fetchAllLegacyOffers()
                .subscribe({ offer ->
                    handleAllProducts(offer)
                }) { throwable ->
                    Logger.error(TAG, "Fetch playback info occur exception.", throwable)
                }.addTo(disposables)
    }

    fun fetchDrama(dramaId: String, currentEpisodeId: Int) {
        // Publishes the load signal first, so observers can show loading before either source
        // answers.
        handleDramaLoadState(Unit)

        // Only VIP users look offline. An offline item counts only when it is both isVip and
        // isFree, and any error becomes an empty wrapper instead of failing the zip.
        val offlineDrama: Single<DramaData<DramaDetail2?>> = if (memberManager.user.isVip()) {
            offlineRepo.getOfflineEpisode(dramaId, currentEpisodeId)
                    .map<DramaData<DramaDetail2?>> {
                        when {
                            it.isVip && it.isFree -> DramaData(it)
                            else -> DramaData(null)
                        }
                    }
                    .onErrorReturn { DramaData(null) }
        } else {
            // Non-VIP users skip the offline lookup and use an empty wrapper.
            Single.just(DramaData(null))
        }

        // The online drama is wrapped the same way, and a failure turns into DramaData(null), so
        // the zip waits for both sides and never fails early.
        val onlineDrama: Single<DramaData<DramaInfo?>> = Single.fromPublisher(dramaRepo.getDrama(dramaId).toFlowable())
                .map {
                    DramaData(it)
                }
                .onErrorReturn { DramaData(null) }

        // Combines both results and throws when both are empty. The throw lands in the
        // subscriber's error branch, which reports the failure through dramaError.
        Single.zip(offlineDrama, onlineDrama) { offline: DramaData<DramaDetail2?>, online: DramaData<DramaInfo?> ->
            if (offline.v == null && online.v == null) {
                throw Exception()
            }

            Pair(offline, online)
        }.subscribe({ pair: Pair<DramaData<DramaDetail2?>, DramaData<DramaInfo?>> ->
            if (pair.second.v?.isDelisted == true) {
                handleDramaError(DramaDelistedException())
            } else {
                // Prefers the online info when present. Otherwise the offline item is non-null at
                // this point, because the zip threw when both were null.
                val drama = pair.second.v?.let { it.toDramaEntityFromDramaInfo() } ?: pair.first.v!!.toDramaEntityFromItem()

                // Episode lists are requested only after a drama is resolved, using the drama
                // title or an empty string when the title is null.
                fetchDramaEpisodes(dramaId, drama.title.orEmpty())

                // The triple keeps the raw offline and online values next to the merged entity;
                // the analytics helpers read the online value from it.
                handleDramaTriple(Triple(pair.first.v, pair.second.v, drama))
            }
        }, { throwable ->
            Logger.error(TAG, "fetch dramaInfo and offline occur exception.", throwable)
            handleDramaError(throwable)
        }).addTo(disposables)
    }

    /**
     * Returns false until the episode lists are loaded or when the id is not in the online list.
     * Otherwise it compares the user's VIP status and packages with the episode's, and the
     * episode's free time with the current wall clock.
     */
    fun isAvailableWatch(episodeId: Int): Boolean {
        val episodes = internalDramaEpisodesTriple.value?.first ?: return false
        val episode = EpisodeUtils.findEpisode(episodeId, episodes) ?: return false
        val availableState = EpisodeUtils.availableState(
                userIsVip = memberManager.user.isVip(),
                userPackages = memberManager.user.getPackages(),
                episodeIsVip = episode.isVip,
                episodePackages = episode.pkgs,
                freeTimestampMillis = episode.freeTimestampMillis,
                currentTimestampMillis = System.currentTimeMillis()
        )

        return availableState.availableWatch
    }

    /**
     * Calls back once with the episode to play and the start position. It first loads playback
     * events for the requested episode. Logged-out users continue from the given position.
     * Logged-in users resume from their watch records, and they may move to the next episode when
     * the record is already inside the torlavia. Every path, including failures, reaches callback,
     * though the position is 0 on errors.
     */
    fun fetchLocalPositionMillis(
            dramaId: String,
            episodeId: Int,
            currentEpisodeId: Int,
            currentPositionMillisecond: Long,
            playbackCompletionAction: PlaybackCompletionAction,
            callback: (Int, Long) -> Unit,
    ) {
        Logger.debug(TAG, "取得要從哪裡開始播放")

        // Changes only on the logged-in path, when the rules below advance playback to episodeId +
        // 1.
        var updatedEpisodeId: Int = episodeId
        var positionMillis: Long = 0
        // The value this callback receives is the torlavia start time from fetchPlaybackInfo, not
        // the episode length. It is null when the playback has no torlavia event or the fetch
        // failed.
        fetchPlaybackInfo(dramaId, episodeId) { duration ->
            if (memberManager.isLoggedOut) {
                // Example: episodeId 3 with currentEpisodeId 3 at 42000 ms starts at 42000. If
                // currentEpisodeId is 2, it starts at 0.
                positionMillis = if (episodeId != currentEpisodeId) 0 else currentPositionMillisecond
                Logger.debug(TAG, "沒登入，從 [$positionMillis] 開始播")
                callback(episodeId, positionMillis)
            } else {
                // Watch records are fetched on every call, with no caching, and observed on the
                // main thread before callback is invoked.
                watchRecordRepo.fetchDramaRecords(
                        userId = memberManager.user.getId(),
                        dramaId = dramaId
                )
                        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe({ records ->
                            val watchRecordMap = mutableMapOf<Int, DramaInfo2>()
                            // If two records share an updatedCount, the later one in the list
                            // replaces the earlier.
                            for (record in records) {
                                watchRecordMap[record.updatedCount] = record
                            }
                            // Publishes the whole map even when the lookup below finds nothing.
                            watchRecords.postValue(watchRecordMap)

                            // With no record, a default DramaInfo2 stands in, and its remaining
                            // play time decides the start position.
                            var watchRecord = watchRecordMap[episodeId] ?: DramaInfo2()
                            var durationMillis = duration
                            // Before the episode lists load, this is an empty list, and that list
                            // is what isLastEpisode receives.
                            val dramaEpisodes = internalDramaEpisodesTriple.value?.first ?: kotlin.collections.emptyList()
                            val isLastEpisode = EpisodeUtils.isLastEpisode(episodeId, dramaEpisodes)
                            val currentEpisodePlayNext = playbackCompletionAction == PlaybackCompletionAction.AutoPlayNext

                            // Playback moves to the next episode only when all three hold: the
                            // record is in the torlavia, auto play next is chosen, and this is not
                            // the last episode. The next episode is taken to be episodeId + 1.
                            if (watchRecord.isInTorlavia(durationMillis) && currentEpisodePlayNext && !isLastEpisode) {
                                updatedEpisodeId = episodeId + 1
                                watchRecord = watchRecordMap[updatedEpisodeId] ?: DramaInfo2()
                                // The second fetch resets tracks, prelude and torlavia again, so
                                // the published playback data ends up describing the next episode,
                                // not the requested one.
                                fetchPlaybackInfo(dramaId, updatedEpisodeId) { nextDurationMillis ->
                                    durationMillis = nextDurationMillis
                                    // The next episode's record is measured against the next
                                    // episode's torlavia start, not the one fetched for the
                                    // requested episode.
                                    positionMillis = watchRecord.remainingPlayTime(nextDurationMillis)
                                    Logger.debug(TAG, "有登入，從 [$positionMillis] 開始播")
                                    callback(updatedEpisodeId, positionMillis)
                                }
                            } else {
                                // Here updatedEpisodeId still equals episodeId.
                                positionMillis = watchRecord.remainingPlayTime(durationMillis)
                                Logger.debug(TAG, "有登入，從 [$positionMillis] 開始播")
                                callback(updatedEpisodeId, positionMillis)
                            }
                        }, {
                            // On a watch record failure, playback starts at 0. updatedEpisodeId is
                            // still the requested episode, because only the success branch changes
                            // it.
                            positionMillis = 0
                            callback(updatedEpisodeId, positionMillis)
                        }).addTo(disposables)
            }
        }
    }

    /**
     * Loads the online and offline episode lists together. Each failure becomes an empty list, so
     * the zip still emits, and the triple is posted with the title passed in by fetchDrama.
     */
    private fun fetchDramaEpisodes(dramaId: String, dramaName: String) {
        val episodes = Single.fromPublisher(dramaRepo.getEpisodes(dramaId).toFlowable()).onErrorResumeNext { Single.just(emptyList()) }
        val offline = offlineRepo.getOfflineEpisodes(dramaId).onErrorResumeNext { Single.just(emptyList()) }

        Single.zip(episodes, offline) { t1, t2 ->
            Triple(t1, t2, dramaName)
        }.subscribe({ triple ->
            dramaEpisodesTriple.postValue(triple)
        }, { /** nothing */ }).addTo(disposables)
    }

    /**
     * Publishes the tracks and the prelude and torlavia events of one episode, then reports the
     * torlavia start time, or null, to callback. Both the success path and the failure path call
     * back exactly once, so callers can rely on continuing.
     */
    private fun fetchPlaybackInfo(dramaId: String, episodeId: Int, callback: (Long?) -> Unit) {
        // Clearing first stops an earlier episode's tracks, prelude and torlavia from staying
        // visible while the new playback loads or after it fails.
        resetPlaybackLiveData()

        // Stays null when the playback has no torlavia event or the fetch fails before any event
        // is read.
        var torlaviaStartMillis: Long? = null

        playbackRepo.fetchPlayback(dramaId, episodeId)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ playback ->
                    handleTracks(playback.tracks)

                    // Only "prelude" and "torlavia" events are used and other types are ignored.
                    // If several torlavia events are present, the last one sets both the published
                    // value and the start time.
                    playback.events.forEach {
                        when (it.type) {
                            "prelude" -> {
                                handleSkipPrelude(it)
                            }

                            "torlavia" -> {
                                handleSkipTorlavia(it)
                                torlaviaStartMillis = it.startTimeMillis
                            }
                        }
                    }

                    // Invoked after all events are published, so observers already hold the new
                    // values when the caller continues.
                    callback.invoke(torlaviaStartMillis)
                }) { throwable ->
                    Logger.error(TAG, "Fetch playback info occur exception.", throwable)
                    // Failure still calls back, so fetchLocalPositionMillis goes on with a null
                    // torlavia start.
                    callback.invoke(torlaviaStartMillis)
                }.addTo(disposables)
    }

    private fun fetchSubtitleBackground() {
        // The stored flag maps inversely: true becomes OffOption and false becomes AutoOption.
        // saveSubtitleBackground writes true only for OffOption, so both ends agree. A read error
        // publishes null.
        subtitleSettingsRepo.getBackgroundEnabled()
                .subscribe({ enabled ->
                    val background = if (enabled) {
                        SubtitleSetting.SpecialOption.OffOption
                    } else {
                        SubtitleSetting.SpecialOption.AutoOption
                    }
                    handleSubtitleBackground(background)
                }, {
                    handleSubtitleBackground(null)
                }).addTo(disposables)
    }

    private fun fetchSubtitleSize() {
        // The size is stored as the simple class name of a TrackOption, as saveSubtitleSize writes
        // it. For example, "ForcedTrackOption" maps back to ForcedTrackOption. Any unknown string
        // or error gives null, so renaming these classes would stop stored values from loading.
        subtitleSettingsRepo.getSubtitleSize()
                .subscribe({ sizeType ->
                    val trackOption = when (sizeType) {
                        SubtitleSetting.TrackOption.AutoTrackOption::class.java.simpleName -> SubtitleSetting.TrackOption.AutoTrackOption
                        SubtitleSetting.TrackOption.ForcedTrackOption::class.java.simpleName -> SubtitleSetting.TrackOption.ForcedTrackOption
                        SubtitleSetting.TrackOption.DefaultTrackOption::class.java.simpleName -> SubtitleSetting.TrackOption.DefaultTrackOption
                        else -> null
                    }

                    handleSubtitleSize(trackOption)
                }, {
                    handleSubtitleSize(null)
                }).addTo(disposables)
    }

    fun saveSubtitleBackground(background: SubtitleSetting.SpecialOption) {
        // Saving does not update subtitleBackground. A caller that needs the LiveData to reflect
        // the change must refetch or track it itself.
        subtitleSettingsRepo.setBackgroundEnabled(background == SubtitleSetting.SpecialOption.OffOption)
                .doOnError { Logger.error(TAG, "failed to save subtitle background", it) }
                .subscribe()
                .addTo(disposables)
    }

    fun saveSubtitleLanguageConfig(dramaId: String, config: SubtitleSetting.SubtitleLanguageConfig) {
        // A language that is not chosen is saved as a null locale code.
        subtitleSettingsRepo.saveLocales(
                dramaId = dramaId,
                primaryLocaleCode = config.primaryLanguage?.localeCode,
                secondaryLocaleCode = config.secondaryLanguage?.localeCode,
        )
                .doOnError { Logger.error(TAG, "failed to save subtitle language config", it) }
                .subscribe()
                .addTo(disposables)
    }

    fun saveSubtitleSize(size: SubtitleSetting.TrackOption) {
        // Writes the class simple name that fetchSubtitleSize matches on.
        subtitleSettingsRepo.setSubtitleSize(size.javaClass.simpleName)
                .doOnError { Logger.error(TAG, "failed to save subtitle size", it) }
                .subscribe()
                .addTo(disposables)
    }

    private fun fireTrackingUrl(urls: List<String>) {
        // One probe serves the whole list. Each URL is requested in turn, and an exception from
        // one is logged without stopping the rest.
        val probe = UserAgentProbe()

        urls.forEach { urlString ->
            try {
                probe.requestUrl(urlString)
            } catch (e: Exception) {
                Logger.warn(TAG, "Fire invalid url tracking occur exception. ", e)
            }
        }
    }

    private fun handleAllProducts(c: List<LegacyOffer>) {
        // Setting value inside a Main coroutine keeps LiveData writes on the main thread, but the
        // update lands after this method returns.
        viewModelScope.launch(Dispatchers.Main) {
            internalAllProducts.value = c
        }
    }

    private fun handleDramaError(c: Throwable) {
        viewModelScope.launch(Dispatchers.Main) {
            internalDramaError.value = c
        }
    }

    private fun handleDramaLoadState(c: Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            internalDramaLoadState.value = c
        }
    }

    private fun handleDramaTriple(c: Triple<DramaDetail2?, DramaInfo?, DramaDetail?>?) {
        viewModelScope.launch(Dispatchers.Main) {
            internalDramaTriple.value = c
        }
    }

    private fun handleSkipTorlavia(torlavia: PlaybackEvent<*>?) {
        // Uses postValue. When a null from resetPlaybackLiveData and a new event are posted before
        // the main thread runs, observers may see only the last one.
        skipTorlavia.postValue(torlavia)
    }

    private fun handleSkipPrelude(prelude: PlaybackEvent<*>?) {
        skipPrelude.postValue(prelude)
    }

    private fun handleSubtitleBackground(c: SubtitleSetting.SpecialOption?) {
        viewModelScope.launch(Dispatchers.Main) {
            internalSubtitleBackground.value = c
        }
    }

    private fun handleSubtitleLanguageConfig(c: DramaSubtitleSetting?) {
        viewModelScope.launch(Dispatchers.Main) {
            internalSubtitleLanguageConfig.value = c
        }
    }

    private fun handleSubtitleSize(c: SubtitleSetting.TrackOption?) {
        viewModelScope.launch(Dispatchers.Main) {
            internalSubtitleSize.value = c
        }
    }

    private fun handleTracks(playbackTracks: List<PlaybackTrack>) {
        // Also postValue, so an empty reset list followed quickly by real tracks can reach
        // observers as the real tracks alone.
        tracks.postValue(playbackTracks)
    }

    /**
     * Publishes an empty track list and null prelude and torlavia.
     */
    private fun resetPlaybackLiveData() {
        // Called at the start of every fetchPlaybackInfo call, so stale values are gone before the
        // new result arrives.
        handleTracks(emptyList())
        handleSkipPrelude(null)
        handleSkipTorlavia(null)
    }

    fun fetchSubtitleLanguageConfig() {
        // Handles a Maybe-style result. A stored setting is published, while an error and an empty
        // completion both publish null. init calls this for members, and it is also public for
        // callers that refresh after saving.
        subtitleSettingsRepo.getDramaSubtitle(dramaId)
                .doOnSuccess { setting ->
                    handleSubtitleLanguageConfig(setting)
                }
                .doOnError {
                    handleSubtitleLanguageConfig(null)
                }
                .doOnComplete {
                    handleSubtitleLanguageConfig(null)
                }
                .subscribe()
                .addTo(disposables)
    }

    fun traceSpeedChangeEvent(
            dramaId: String,
            episodeId: Int,
            previousSpeed: Float,
            targetSpeed: Float,
    ) {
        // An unchanged speed sends nothing.
        if (previousSpeed == targetSpeed) {
            return
        }

        // Returning to 1x counts as "boost_cancel", and any other target counts as "boost_click".
        // For example, 1.0 to 1.5 sends boost_click, and 1.5 to 1.0 sends boost_cancel.
        MobileEventReceiver.getInstance()
                .post(
                        PlaybackActionEvent(
                                action = if (targetSpeed == 1f) {
                                    "boost_cancel"
                                } else {
                                    "boost_click"
                                },
                                dramaId = dramaId,
                                videoId = episodeId.toString(),
                                videoType = "episode",
                        )
                )
    }

    fun traceEpisodeNeedVoucherDialogImpression(dramaId: String) {
        MobileEventReceiver.getInstance().post(DramaViewEvent(dramaId))
    }

    fun traceEpisodeNeedVoucherDialogClick(
            buttonTitle: String,
            dramaId: String,
    ) {
        MobileEventReceiver.getInstance().post(DramaButtonClickEvent(buttonTitle, dramaId))
    }

    fun traceEpisodeNeedVipClickEvent() {
        MobileEventReceiver.getInstance().post(
                ButtonSourceEvent(
                        buttonTitle = resourceProvider.getString(R.string.common_buy_subscription),
                        source = "PLAYER_PAGE_EPS"
                )
        )
    }

    fun traceEpisodeNeedVipImpression() {
        MobileEventReceiver.getInstance().post(SourceEvent2("PLAYER_PAGE_EPS"))
    }

    private fun traceEpisodeNeedLoginClick() {
        MobileEventReceiver.getInstance().post(
                ButtonClickEvent(
                        buttonTitle = resourceProvider.getString(R.string.common_login),
                        buttonLocation = "PLAYER_PAGE_EPS"
                )
        )
    }

    private fun tracePipNeedLoginClick() {
        MobileEventReceiver.getInstance().post(
                ButtonClickEvent(
                        buttonTitle = resourceProvider.getString(R.string.common_login),
                        buttonLocation = "PLAYER_PAGE_PIP"
                )
        )
    }

    private fun traceResolution10800pNeedLoginClick() {
        MobileEventReceiver.getInstance().post(
                ButtonClickEvent(
                        buttonTitle = resourceProvider.getString(R.string.common_login),
                        buttonLocation = "PLAYER_PAGE_1080P"
                )
        )
    }

    private fun traceResolution720pNeedLoginClick() {
        MobileEventReceiver.getInstance().post(
                ButtonClickEvent(
                        buttonTitle = resourceProvider.getString(2131952920),
                        buttonLocation = "PLAYER_PAGE_720P"
                )
        )
    }

    fun traceEpisodeNeedLoginImpression() {
        MobileEventReceiver.getInstance().post(SourceEvent3("PLAYER_PAGE_EPS"))
    }

    fun traceSubtitleSettingsNeedsVipClickEvent() {
        MobileEventReceiver.getInstance().post(
                ButtonSourceEvent(
                        buttonTitle = resourceProvider.getString(R.string.common_subscribe),
                        source = "PLAYER_SUBTITLE_MENU"
                )
        )
    }

    /**
     * Maps each upsell type to its login click event. Types not named here, including any new
     * UpsellType, fall to the 1080p login event in the else branch.
     */
    fun traceNeedLoginClick(type: UpsellType) {
        when (type) {
            is UpsellType.EpisodeNeedVip -> traceEpisodeNeedLoginClick()
            is UpsellType.ChangeSubtitleNeedsLogin, is UpsellType.SubtitleSettingsNeedsLogin -> {
                // Both subtitle login types share one event whose button title comes from a
                // resource id given as a literal.
                MobileEventReceiver.getInstance().post(
                        ButtonClickEvent(
                                buttonTitle = resourceProvider.getString(2131951760),
                                buttonLocation = "PLAYER_SUBTITLE_MENU"
                        )
                )
            }
            is UpsellType.ResolutionNeedLogin -> traceResolution720pNeedLoginClick()
            is UpsellType.PipNeedVip -> tracePipNeedLoginClick()
            else -> traceResolution10800pNeedLoginClick()
        }
    }

    fun traceResolution1080pNeedLoginImpression() {
        MobileEventReceiver.getInstance().post(SourceEvent3("PLAYER_PAGE_1080P"))
    }

    fun traceResolution720pNeedLoginImpression() {
        MobileEventReceiver.getInstance().post(SourceEvent3("PLAYER_PAGE_720P"))
    }

    fun traceResolutionNeedVipClickEvent() {
        MobileEventReceiver.getInstance().post(
                ButtonSourceEvent(
                        buttonTitle = resourceProvider.getString(R.string.common_buy_subscription),
                        source = "PLAYER_PAGE_1080P"
                )
        )
    }

    fun traceResolutionNeedVipImpression(dramaId: String, episodeId: Int) {
        MobileEventReceiver.getInstance().post(SourceEvent2("PLAYER_PAGE_1080P"))
        // Sends two events for one impression: the source event and a placement event tied to this
        // drama and episode.
        MobileEventReceiver.getInstance().post(
                PlacementVideoEventB(
                        placementTitle = "invite_svod_1080",
                        dramaId = dramaId,
                        videoId = episodeId.toString(),
                        videoType = "episode"
                )
        )
    }

    fun tracePipNeedVipImpression() {
        MobileEventReceiver.getInstance().post(SourceEvent2("PLAYER_PAGE_PIP"))
    }

    fun tracePipNeedLoginImpression() {
        MobileEventReceiver.getInstance().post(SourceEvent3("PLAYER_PAGE_PIP"))
    }

    fun tracePipNeedVipClickEvent() {
        MobileEventReceiver.getInstance().post(
                ButtonSourceEvent(
                        buttonTitle = resourceProvider.getString(R.string.common_buy_subscription),
                        source = "PLAYER_PAGE_PIP"
                )
        )
    }

    fun traceMediaRouteButtonVipDialogImpression() {
        MobileEventReceiver.getInstance().post(SourceEvent2("CHROMECAST_PLAYER_PAGE"))
    }

    fun traceTimeBarChangeEvent(dramaId: String, episodeId: Int) {
        MobileEventReceiver.getInstance().post(
                DramaVideoDropEvent(
                        dramaId = dramaId,
                        videoId = episodeId.toString(),
                        videoType = "episode"
                )
        )
    }

    fun traceAutoNextEpisodeEvent(dramaId: String, episodeId: Int) {
        MobileEventReceiver.getInstance().post(
                AutoNextEvent(
                        dramaId = dramaId,
                        videoId = episodeId.toString(),
                        videoType = "episode"
                )
        )
    }

    fun tracePipModeChangeEvent(isPipMode: Boolean, dramaId: String, episodeId: Int) {
        // The PIP toggle is reported as activate_pip_mode or close_pip_mode with the episode id as
        // a string.
        val action = if (isPipMode) {
            "activate_pip_mode"
        } else {
            "close_pip_mode"
        }

        MobileEventReceiver.getInstance().post(
                PlayerPipActionEvent(
                        action = action,
                        dramaId = dramaId,
                        videoId = episodeId.toString(),
                        videoType = "episode"
                )
        )
    }

    fun traceAppStateInPipModeEvent(isAppVisible: Boolean, dramaId: String, episodeId: Int) {
        // While in PIP, visibility changes are reported as open_app_pip_mode or
        // leave_app_pip_mode.
        val action = if (isAppVisible) {
            "open_app_pip_mode"
        } else {
            "leave_app_pip_mode"
        }

        MobileEventReceiver.getInstance().post(
                PlayerPipActionEvent(
                        action = action,
                        dramaId = dramaId,
                        videoId = episodeId.toString(),
                        videoType = "episode"
                )
        )
    }

    fun traceAppStateInDefaultModeEvent(isAppVisible: Boolean, dramaId: String, episodeId: Int) {
        // Outside PIP, the same visibility change is reported as home_in or home_out under a
        // different event type.
        val action = if (isAppVisible) {
            "home_in"
        } else {
            "home_out"
        }

        MobileEventReceiver.getInstance().post(
                PlayerActionEvent(
                        action = action,
                        dramaId = dramaId,
                        videoId = episodeId.toString(),
                        videoType = "episode"
                )
        )
    }

    fun resetDrama() {
        // Once the triple is null, fetchAmplitudeContentInfo returns null. Content tracking that
        // needs it is skipped until fetchDrama publishes again.
        handleDramaTriple(null)
    }

    fun traceVideoPlayingStarted(
            episodeId: Int,
            positionMillis: Long,
    ) {
        // Sends nothing when content info is missing, such as before fetchDrama and the episode
        // load finish or for a zero-length episode.
        val amplitudeContentInfo = fetchAmplitudeContentInfo(episodeId) ?: run {
            return
        }
        // player() may return null. The quality then becomes an empty string, the speed too, and
        // the orientation is computed from a null format.
        val format = player()?.videoFormat
        val resolution = AnalyticsEvents.getResolutionLabel(format) ?: ""
        val orientation = AnalyticsEvents.getFormatOrientation(format)
        val speed = player()?.speed?.toString() ?: ""
        // Progress and the watched share are both derived from the episode duration in the content
        // info, not from the player's own duration.
        val progress = AnalyticsEvents.getProgressSec(positionMillis, amplitudeContentInfo.durationInMillis)
        val watchPercentage = AnalyticsEvents.getWatchPercentage(progress, amplitudeContentInfo.durationSeconds)

        // contentEpisodeId uses this ViewModel's dramaId, not a parameter. Example: drama "123" and
        // episode 4 give "123_4".
        amplitudeTracker.trackContentPlay(
                contentCast = amplitudeContentInfo.actorNames,
                contentChannels = amplitudeContentInfo.channelIds,
                contentEpisodeId = "${dramaId}_$episodeId",
                contentGenres = amplitudeContentInfo.genreKeys,
                contentId = dramaId,
                contentName = amplitudeContentInfo.dramaInfo.dramaName,
                contentNativeOrientation = orientation,
                contentPercentageWatched = watchPercentage,
                contentRating = amplitudeContentInfo.dramaInfo.contentGradeAge.toString(),
                contentStartYear = amplitudeContentInfo.dramaInfo.year.toString(),
                contentTimeTrackSec = progress,
                contentTotalDurationSec = amplitudeContentInfo.durationSeconds.toDouble(),
                episodeName = amplitudeContentInfo.episode.episodeName,
                episodeNumber = episodeId.toString(),
                isContentInSchedule = amplitudeContentInfo.isOnAir,
                isSvod = amplitudeContentInfo.episode.isVip,
                playingQuality = resolution,
                playingSpeed = speed,
                serviceZone = "vod",
        )
    }

    fun traceVideoPlayingStopped(
            actionTrigger: String,
            episodeId: Int,
            lastVideoFormat: Format?,
            lastPlayingSpeed: String,
            currentPositionMillisecond: Long,
    ) {
        // Same guard as traceVideoPlayingStarted: no content info means no stop event.
        val amplitudeContentInfo = fetchAmplitudeContentInfo(episodeId) ?: run {
            return
        }
        // Prefers live player values and falls back to the last known format, speed and position
        // passed in, for when the player is already gone.
        val currentMillisecond = player()?.currentPosition ?: currentPositionMillisecond
        val format = player()?.videoFormat ?: lastVideoFormat
        val resolution = AnalyticsEvents.getResolutionLabel(format) ?: ""
        val orientation = AnalyticsEvents.getFormatOrientation(format)
        val speed = player()?.speed?.toString() ?: lastPlayingSpeed
        val progress = AnalyticsEvents.getProgressSec(currentMillisecond, amplitudeContentInfo.durationInMillis)
        val watchPercentage = AnalyticsEvents.getWatchPercentage(progress, amplitudeContentInfo.durationSeconds)

        amplitudeTracker.trackContentDradeLix(
                actionTrigger = actionTrigger,
                contentCast = amplitudeContentInfo.actorNames,
                contentChannels = amplitudeContentInfo.channelIds,
                contentEpisodeId = "${dramaId}_$episodeId",
                contentGenres = amplitudeContentInfo.genreKeys,
                contentId = dramaId,
                contentName = amplitudeContentInfo.dramaInfo.dramaName,
                contentNativeOrientation = orientation,
                contentPercentageWatched = watchPercentage,
                contentRating = amplitudeContentInfo.dramaInfo.contentGradeAge.toString(),
                contentStartYear = amplitudeContentInfo.dramaInfo.year.toString(),
                contentTimeTrackSec = progress,
                contentTotalDurationSec = amplitudeContentInfo.durationSeconds.toDouble(),
                episodeName = amplitudeContentInfo.episode.episodeName,
                episodeNumber = episodeId.toString(),
                isContentInSchedule = amplitudeContentInfo.isOnAir,
                isSvod = amplitudeContentInfo.episode.isVip,
                playingQuality = resolution,
                playingSpeed = speed,
                serviceZone = "vod",
        )
    }

    fun traceSponsorLogoImpression(impressionUrls: List<String>) {
        // Sends the raw impression URLs through fireTrackingUrl with no deduplication.
        // Deduplication applies only to traceSponsorLogoImpressed.
        fireTrackingUrl(impressionUrls)
    }

    fun traceBraleNixQuavoNiaImpressed(quavoNia: QuavoNia, episodeId: Int) {
        // Unlike the play and stop events, this event is sent even without content info. The
        // content fields are then null, while contentId and the episode id string are still
        // filled.
        val amplitudeContentInfo = fetchAmplitudeContentInfo(episodeId)
        amplitudeTracker.trackAdImpression(
                adCampaignTitle = quavoNia.campaignTitle,
                adType = "smart channel banner",
                pageType = "player pause",
                adDestinationUrl = quavoNia.destinationUrl.takeIf { it.isNotBlankText() },
                contentCast = amplitudeContentInfo?.actorNames,
                contentChannels = amplitudeContentInfo?.channelIds,
                contentEpisodeId = "${dramaId}_$episodeId",
                contentGenres = amplitudeContentInfo?.genreKeys,
                contentId = dramaId,
                contentName = amplitudeContentInfo?.dramaInfo?.dramaName,
                contentRating = amplitudeContentInfo?.dramaInfo?.contentGradeAge?.toString(),
                contentStartYear = amplitudeContentInfo?.dramaInfo?.year?.toString(),
                contentTotalDurationSec = amplitudeContentInfo?.durationSeconds?.toDouble(),
                episodeName = amplitudeContentInfo?.episode?.episodeName,
                episodeNumber = episodeId.toString(),
                isContentInSchedule = amplitudeContentInfo?.isOnAir,
                isSvod = amplitudeContentInfo?.episode?.isVip,
                serviceZone = "vod",
        )
    }

    fun traceBraleNixQuavoNiaClicked(quavoNia: QuavoNia, episodeId: Int) {
        // Clicks are not deduplicated, so each call sends one tap event.
        val amplitudeContentInfo = fetchAmplitudeContentInfo(episodeId)
        amplitudeTracker.trackAdTap(
                adCampaignTitle = quavoNia.campaignTitle,
                adType = "smart channel banner",
                pageType = "player pause",
                adDestinationUrl = quavoNia.destinationUrl.takeIf { it.isNotBlankText() },
                contentCast = amplitudeContentInfo?.actorNames,
                contentChannels = amplitudeContentInfo?.channelIds,
                contentEpisodeId = "${dramaId}_$episodeId",
                contentGenres = amplitudeContentInfo?.genreKeys,
                contentId = dramaId,
                contentName = amplitudeContentInfo?.dramaInfo?.dramaName,
                contentRating = amplitudeContentInfo?.dramaInfo?.contentGradeAge?.toString(),
                contentStartYear = amplitudeContentInfo?.dramaInfo?.year?.toString(),
                contentTotalDurationSec = amplitudeContentInfo?.durationSeconds?.toDouble(),
                episodeName = amplitudeContentInfo?.episode?.episodeName,
                episodeNumber = episodeId.toString(),
                isContentInSchedule = amplitudeContentInfo?.isOnAir,
                isSvod = amplitudeContentInfo?.episode?.isVip,
                serviceZone = "vod",
        )
    }

    /**
     * 追蹤 Banner/Smart Channel 的曝光（Amplitude）。
     * 同一集內同 position 只送一次，切換集數時會 reset。
     * 內容資訊可能為 null。
     */
    fun traceSponsorLogoImpressed(sponsorLogo: QuavoNiaSponsorLogo, episodeId: Int) {
        // Example: two impressions for episode 5 at position "A" send one event. Moving to episode
        // 6 clears the set, so "A" is sent again there.
        val slotType = sponsorLogo.metadata.logo.position

        if (impressedSponsorLogoEpisodeId != episodeId) {
            impressedSponsorLogoEpisodeId = episodeId
            impressedSponsorLogoPositions.clear()
        }
        // add returns false for a position already sent in this episode, which ends the call
        // before any tracking.
        if (!impressedSponsorLogoPositions.add(slotType)) {
            return
        }

        val amplitudeContentInfo = fetchAmplitudeContentInfo(episodeId)
        amplitudeTracker.trackAdImpression(
                adCampaignTitle = sponsorLogo.campaignTitle,
                adType = AnalyticsEvents.getSponsorLogoLabel(sponsorLogo),
                pageType = "player",
                adDestinationUrl = sponsorLogo.destinationUrl.takeIf { it.isNotBlankText() },
                contentCast = amplitudeContentInfo?.actorNames,
                contentChannels = amplitudeContentInfo?.channelIds,
                contentEpisodeId = "${dramaId}_$episodeId",
                contentGenres = amplitudeContentInfo?.genreKeys,
                contentId = dramaId,
                contentName = amplitudeContentInfo?.dramaInfo?.dramaName,
                contentRating = amplitudeContentInfo?.dramaInfo?.contentGradeAge?.toString(),
                contentStartYear = amplitudeContentInfo?.dramaInfo?.year?.toString(),
                contentTotalDurationSec = amplitudeContentInfo?.durationSeconds?.toDouble(),
                episodeName = amplitudeContentInfo?.episode?.episodeName,
                episodeNumber = episodeId.toString(),
                isContentInSchedule = amplitudeContentInfo?.isOnAir,
                isSvod = amplitudeContentInfo?.episode?.isVip,
                serviceZone = "vod",
        )
    }

    /**
     * 追蹤 Banner/Smart Channel 的點擊（Amplitude）。
     * ua_registered_copies 來自 sponsorLogo.destinationUrl。
     * 內容資訊可能為 null。
     */
    fun traceSponsorLogoClicked(sponsorLogo: QuavoNiaSponsorLogo, episodeId: Int) {
        // Every click sends a tap event. There is no per-position set as there is for impressions.
        val amplitudeContentInfo = fetchAmplitudeContentInfo(episodeId)
        amplitudeTracker.trackAdTap(
                adCampaignTitle = sponsorLogo.campaignTitle,
                adType = AnalyticsEvents.getSponsorLogoLabel(sponsorLogo),
                pageType = "player",
                adDestinationUrl = sponsorLogo.destinationUrl.takeIf { it.isNotBlankText() },
                contentCast = amplitudeContentInfo?.actorNames,
                contentChannels = amplitudeContentInfo?.channelIds,
                contentEpisodeId = "${dramaId}_$episodeId",
                contentGenres = amplitudeContentInfo?.genreKeys,
                contentId = dramaId,
                contentName = amplitudeContentInfo?.dramaInfo?.dramaName,
                contentRating = amplitudeContentInfo?.dramaInfo?.contentGradeAge?.toString(),
                contentStartYear = amplitudeContentInfo?.dramaInfo?.year?.toString(),
                contentTotalDurationSec = amplitudeContentInfo?.durationSeconds?.toDouble(),
                episodeName = amplitudeContentInfo?.episode?.episodeName,
                episodeNumber = episodeId.toString(),
                isContentInSchedule = amplitudeContentInfo?.isOnAir,
                isSvod = amplitudeContentInfo?.episode?.isVip,
                serviceZone = "vod",
        )
    }

    fun traceSponsorLogoClick(clickUrls: List<String>) {
        // Fires the raw click URLs, each independently, as fireTrackingUrl does.
        fireTrackingUrl(clickUrls)
    }

    fun resetSponsorLogoImpression() {
        // Afterwards the next impression for any episode and position is sent again.
        impressedSponsorLogoEpisodeId = null
        impressedSponsorLogoPositions.clear()
    }

    fun resetAdBreakPlayedDuration() {
        // Clears only the per-break play time and the click flag. The sent and responded sets keep
        // their entries for this ViewModel's lifetime.
        adBreakPlayedMillis = 0
        adClickStopReported = false
    }

    /**
     * 同一 priorityType 只上報一次。
     */
    fun traceAdVideoRequestSent(priorityType: AdBreak, episodeId: Int) {
        // The break is marked before the content check. If content info is missing at that moment,
        // this break is never reported later for this ViewModel.
        if (!sentAdBreaks.add(priorityType)) return

        val adBreakType = AnalyticsEvents.toAdBreakType(priorityType)
        // The event is skipped entirely when there is no content info.
        val amplitudeContentInfo = fetchAmplitudeContentInfo(episodeId) ?: return

        amplitudeTracker.trackAdResponse(
                adType = adBreakType,
                contentCast = amplitudeContentInfo.actorNames,
                contentChannels = amplitudeContentInfo.channelIds,
                contentEpisodeId = "${dramaId}_$episodeId",
                contentGenres = amplitudeContentInfo.genreKeys,
                contentId = dramaId,
                contentName = amplitudeContentInfo.dramaInfo.dramaName,
                contentRating = amplitudeContentInfo.dramaInfo.contentGradeAge.toString(),
                contentStartYear = amplitudeContentInfo.dramaInfo.year.toString(),
                contentTotalDurationSec = amplitudeContentInfo.durationSeconds.toDouble(),
                episodeName = amplitudeContentInfo.episode.episodeName,
                episodeNumber = episodeId.toString(),
                isContentInSchedule = amplitudeContentInfo.isOnAir,
                isSvod = amplitudeContentInfo.episode.isVip,
        )
    }

    fun traceAdVideoRequestResponded(
            priorityType: AdBreak,
            adRequestCount: Int?,
            adRespondedCount: Int?,
            episodeId: Int,
    ) {
        // As with sent breaks, the mark is set before the content check, so a missing content info
        // also suppresses any later report for the same break.
        if (!respondedAdBreaks.add(priorityType)) return

        val adBreakType = AnalyticsEvents.toAdBreakType(priorityType)
        val amplitudeContentInfo = fetchAmplitudeContentInfo(episodeId)
        if (amplitudeContentInfo != null) {
            // Null counts are reported as 0.0.
            amplitudeTracker.trackAdRequestStats(
                    adRequestCount = adRequestCount?.toDouble() ?: 0.0,
                    adRespondedCount = adRespondedCount?.toDouble() ?: 0.0,
                    adType = adBreakType,
                    contentCast = amplitudeContentInfo.actorNames,
                    contentChannels = amplitudeContentInfo.channelIds,
                    contentEpisodeId = "${dramaId}_$episodeId",
                    contentGenres = amplitudeContentInfo.genreKeys,
                    contentId = dramaId,
                    contentName = amplitudeContentInfo.dramaInfo.dramaName,
                    contentRating = amplitudeContentInfo.dramaInfo.contentGradeAge.toString(),
                    contentStartYear = amplitudeContentInfo.dramaInfo.year.toString(),
                    contentTotalDurationSec = amplitudeContentInfo.durationSeconds.toDouble(),
                    episodeName = amplitudeContentInfo.episode.episodeName,
                    episodeNumber = episodeId.toString(),
                    isContentInSchedule = amplitudeContentInfo.isOnAir,
                    isSvod = amplitudeContentInfo.episode.isVip,
            )
        }
    }

    fun traceAdVideoStoppedOnAppBackground(
            priorityType: AdBreak,
            episodeId: Int,
            adResponse: AdState.InteractiveMediaState,
    ) {
        // A background stop within the suppress window after an ad click is dropped, and the click
        // time is cleared so only one such stop is swallowed. Example: a click at 10000 and a
        // background event at 11500 give 1500 ms, which is dropped; at 14000 the stop is reported
        // as "leave".
        val msSinceClick = SystemClock.elapsedRealtime() - lastAdClickElapsedRealtime
        if (msSinceClick < AD_CLICK_LEAVE_SUPPRESS_WINDOW_MILLIS) {
            lastAdClickElapsedRealtime = 0L
            return
        }
        traceAdVideoStopped("leave", priorityType, episodeId, adResponse)
    }

    fun traceAdVideoStopped(
            actionTrigger: String,
            priorityType: AdBreak,
            episodeId: Int,
            adResponse: AdState.InteractiveMediaState,
            errorMessage: String = "",
    ) {
        // A click records its time for the background check. After that, only the first click per
        // ad reaches the tracker, until a finishing trigger or a reset clears the flag.
        if (actionTrigger == "click") {
            lastAdClickElapsedRealtime = SystemClock.elapsedRealtime()
            if (adClickStopReported) return
            adClickStopReported = true
        }

        // "complete" counts the whole ad. Any other trigger counts only the current position.
        val watchedMillis = if (actionTrigger == "complete") {
            adResponse.durationMillis
        } else {
            adResponse.currentPositionMillis
        }
        // The share is truncated to a whole percent. For example, 7500 of 30000 ms gives 25.0. A
        // zero duration reports 0.0 instead of dividing.
        val watchedPercent = if (adResponse.durationMillis > 0) {
            (watchedMillis.toDouble() / adResponse.durationMillis * 100).toInt().toDouble()
        } else 0.0

        // Missing content info does not block this event; the content fields are then sent as
        // null.
        val amplitudeContentInfo = fetchAmplitudeContentInfo(episodeId)
        val adData = adResponse.imaDescription

        // Durations use integer division to whole seconds before conversion. Example: 15000 ms
        // already finished plus 7500 ms now gives a total of 22, not 22.5.
        amplitudeTracker.trackAdPlayback(
                actionTrigger = actionTrigger,
                adCampaignTitle = adData?.title ?: "",
                adAdvertiserName = adResponse.advertiserName ?: "",
                adDestinationUrl = adData?.clickThrough ?: "",
                adDuration = (adResponse.durationMillis / 1000).toString(),
                adId = adData?.adId ?: "",
                adInsertionType = "CSAI",
                adType = AnalyticsEvents.toAdBreakType(priorityType),
                adVideoPlayedCount = adResponse.adPosition.toDouble(),
                errorMessage = errorMessage,
                adCategory = "",
                adVideoPlayedDuration = (watchedMillis / 1000).toDouble(),
                adVideoPlayedPercentage = watchedPercent,
                adVideoTotalPlayedDuration = ((adBreakPlayedMillis + watchedMillis) / 1000).toDouble(),
                contentCast = amplitudeContentInfo?.actorNames,
                contentChannels = amplitudeContentInfo?.channelIds,
                contentEpisodeId = "${dramaId}_$episodeId",
                contentGenres = amplitudeContentInfo?.genreKeys,
                contentId = dramaId,
                contentName = amplitudeContentInfo?.dramaInfo?.dramaName,
                contentRating = amplitudeContentInfo?.dramaInfo?.contentGradeAge?.toString(),
                contentStartYear = amplitudeContentInfo?.dramaInfo?.year?.toString(),
                contentTotalDurationSec = amplitudeContentInfo?.durationSeconds?.toDouble(),
                episodeName = amplitudeContentInfo?.episode?.episodeName,
                episodeNumber = episodeId.toString(),
                isAdSkippable = adResponse.isSkippable,
                isContentInSchedule = amplitudeContentInfo?.isOnAir,
                isSvod = amplitudeContentInfo?.episode?.isVip,
                serviceZone = "vod",
        )

        // Only finishing triggers add to the break total and re-enable click reporting. "click"
        // and "leave" stops change neither.
        if (actionTrigger == "complete" || actionTrigger == "skip" || actionTrigger == "error") {
            adBreakPlayedMillis += watchedMillis
            adClickStopReported = false
        }
    }

    /**
     * Builds the shared content fields for analytics from the published drama triple and episode
     * lists. It returns null if the online info, the episode list or the episode is missing.
     */
    private fun fetchAmplitudeContentInfo(episodeId: Int): AmplitudeContentInfo? {
        // Uses only the online DramaInfo. A drama that loaded from an offline item alone yields
        // null here.
        val drama = dramaTriple.value?.second ?: return null
        val episodes = dramaEpisodesTriple.value?.first ?: return null
        val episode = EpisodeUtils.findEpisode(episodeId, episodes) ?: return null
        val episodeDurationMillis = episode.durationInMillis
        // A zero episode duration is treated as missing, so no event reports a zero-length
        // episode.
        if (episodeDurationMillis == 0L) return null

        return AmplitudeContentInfo(
                dramaInfo = drama,
                episode = episode,
                durationInMillis = episodeDurationMillis,
        )
    }

    /**
     * Derived fields are computed once at construction from the drama info and duration, so
     * repeated reads inside one event reuse the same arrays.
     */
    private class AmplitudeContentInfo(
            val dramaInfo: DramaInfo,
            val episode: Episode,
            val durationInMillis: Long,
    ) {
        val durationSeconds = AnalyticsEvents.toSeconds(durationInMillis)
        val actorNames: Array<String> = dramaInfo.actors.map { actor -> actor.name }.toTypedArray()
        val channelIds: Array<String> = dramaInfo.channelIds.map { it.toString() }.toTypedArray()
        val genreKeys: Array<String> = dramaInfo.genres.map { genre -> genre.key }.toTypedArray()
        val isOnAir: Boolean = AnalyticsEvents.isOngoing(dramaInfo.dramaStatus)
    }

    fun showVoucher(
            dramaId: String,
            packageId: Int,
            packageName: String,
    ) {
        // Wraps the identifiers into a voucher package type for the router.
        val type = PackageType.Voucher(
                dramaId = dramaId,
                packageId = packageId,
                packageName = packageName,
        )
        router.showVoucherPackage(type)
    }

    fun showPurchase(enterNameV2: String?) {
        // Passes an empty string as the first argument and forwards enterNameV2, which may be
        // null.
        router.showPurchase("", enterNameV2)
    }

    /**
     * Rx Single cannot emit null, so this wrapper lets an absent drama travel through map,
     * onErrorReturn and zip as a value.
     */
    data class DramaData<T>(val v: T)

    companion object {
        /**
         * Window in milliseconds, measured on SystemClock.elapsedRealtime, during which a
         * background stop after an ad click is not reported.
         */
        private const val AD_CLICK_LEAVE_SUPPRESS_WINDOW_MILLIS = 3000L
    }
}
