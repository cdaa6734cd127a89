package com.welsavo.app.brivetec.ui.drama.info

import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.drama.DramaInfo
import com.welsavo.app.brivetec.entity.schedule.ScheduleInfo
import app.ext.addTo
import app.drama4.DramaRepository
import app.drama4.toDramaEntityFromDramaInfo
import drama.tag.JalleZoApi
import app.error.ErrorInfoMapper
import app.tracking2.AmplitudeFeatureFlagProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import app.logging.Logger
import app.brivetec.player.MemberManager
import recommendation.RecommendationApi
import schedule2.ScheduleRepository
import quavonia.QuavoNiaRepository
import ui.state.ErrorResult
import app.sync.WatchRecordRepository

// The loaders that fetch the drama info, tags, watch records, recommendations, schedule
// and smart channels, and the handlers they call.
// Members used here but declared elsewhere in this class:
//   private fun checkTrailersAndWatchRecord(trailers: List<TrailersInfo>, isGradeR: Boolean)
//   private fun mapQuavoNiaList(list: List<*>): List<*>
//   private fun handleQuavoNiaList(list: List<*>)
//   private fun handleQuavoNiaError(e: Throwable)
//   private fun getStatusString(dramaInfo: DramaInfo): String
//   private fun handleBtsListChange(c: List<BtsInfo>)
//   private fun handleDramaChange(c: Drama)
//   private fun handleDramaInfoChange(c: DramaInfo)
//   private fun handleDramaTagsEnvelopChange(c: DramaTagsEnvelop)
//   private fun handleErrorStateChange(c: ErrorResult)
//   private fun handleLastWatchEpisodeIdChange(c: Int)
//   private fun handleOfflineStatusesChange(c: Map<Int, Boolean>)
//   private fun handleRecommendationChange(c: FeedSection?)
//   private fun handleRefreshingChange(c: Boolean)
//   private fun handleScheduleDescription(c: String)
//   private fun handleStatusChange(c: String)
//   private fun handleWatchRecordsChange(watchRecords: List<WatchRecord>)
//   private fun stopCastingIfNotVipAndNotPurchasedPackage(c: DramaInfo)
class DramaInfoViewModel(
    private val dramaId: String,
    private val dramaRepo: DramaRepository,
    private val dramaTagsRepo: JalleZoApi,
    private val recommendationRepo: RecommendationApi,
    private val watchRecordRepo: WatchRecordRepository,
    private val quavoNiaRepo: QuavoNiaRepository,
    private val memberManager: MemberManager,
    private val errorTransformer: ErrorInfoMapper,
    private val amplitudeFeatureFlagProvider: AmplitudeFeatureFlagProvider,
    private val scheduleRepo: ScheduleRepository
) : BaseViewModel() {

    companion object

    private val TAG = DramaInfoViewModel::class.java.simpleName

    private var fetchWatchRecordTimestampMillisecond = 0L

    @Volatile
    private var dramaName: String = ""

    /**
     * BehaviorSubject replays the latest ad flag to subscribers that join after it was emitted.
     */
    private val adSettingModeSubject = BehaviorSubject.create<Boolean>()

    private fun fetchData() {
        // These two requests are independent, so tags can arrive before or after the drama info,
        // and one can fail alone.
        fetchDramaInfo()
        fetchDramaTags()
    }

    private fun fetchDramaInfo() {
        // Each map step runs a side effect in a fixed order: ad flag, info, behind-the-scenes,
        // trailers, status, then the casting check. The steps after an exception are skipped and
        // the error handler runs instead.
        dramaRepo.getDrama(dramaId)
            .doOnSubscribe { handleRefreshingChange(true) }
            .map { dramaInfo ->
                adSettingModeSubject.onNext(dramaInfo.hasAd())
                // Only the first non-empty name is kept; later refreshes do not overwrite it. A
                // null name stores an empty string, so a later fetch can still fill it.
                if (dramaName.isEmpty()) dramaName = dramaInfo.dramaName.orEmpty()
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
                    // The schedule and smart channels load only after drama info succeeds, because
                    // the smart-channel request needs its categoryId.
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

    private fun fetchDramaTags() {
        dramaTagsRepo.getDramaTags(dramaId)
            .subscribe({ handleDramaTagsEnvelopChange(it) }, { e ->
                Logger.error(TAG, "Fetch drama tags occur exception.", e)
                val error = errorTransformer.toErrorInfo(e)
                handleErrorStateChange(ErrorResult.ServerError(error))
            }).addTo(disposables)
    }

    fun fetchAllCompletedOffline() {
        // Failures here are only logged and raise no error state.
        watchRecordRepo.fetchAllCompletedOfflineRecords(memberManager.user.id)
            .map { it.toList() }
            .subscribe({ watchRecords ->
                val map = mutableMapOf<Int, Boolean>()
                // Entries with the same totalEpisodes collapse into one key. An empty record list
                // still sends an empty map.
                watchRecords.forEach { dramaDetail ->
                    map[dramaDetail.totalEpisodes] = true
                }
                handleOfflineStatusesChange(map)
            }, { e ->
                Logger.error(TAG, "Fetch all offline occur exception.", e)
            }).addTo(disposables)
    }

    private fun fetchLocalWatchRecords() {
        // Failures are only logged here, unlike the remote fetch, which raises a ClientError.
        watchRecordRepo.fetchDramaRecords(memberManager.user.id, dramaId)
            .map {
                // Every record marked new is passed on, so when several are new the last one in
                // list order is the final value.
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

    private fun fetchRemoteWatchRecords() {
        watchRecordRepo.fetchEpisodeRecords(memberManager.user.id, dramaId)
            .map {
                // Every record marked new is passed on, so when several are new the last one in
                // list order is the final value.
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

    private fun fetchScheduleFromS3() {
        // The handler is skipped when info is null, no entry matches dramaId, or the description
        // is null.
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

    /**
     * Only this stream moves to the main thread before its handlers run.
     */
    private fun fetchSmartChannels(areaId: Int) {
        quavoNiaRepo.fetchChannels(
            appId = "YOUR_SMART_CHANNEL_APP_ID",
            subscriberId = memberManager.user.id,
            programId = dramaId,
            areaId = areaId
        ).map(::mapQuavoNiaList)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleQuavoNiaList, ::handleQuavoNiaError)
            .addTo(disposables)
    }

}
