/*
 * Pulls a user's watch history from the server page by page, keeps one record per drama and passes
 * it to the subscription DAO to build a sync plan, then starts the uploader for that user. A
 * second entry point does the same for a single drama, with the plan scoped to that drama. Both
 * entry points share one map of cached Completables, guarded by a single lock, so concurrent
 * callers with the same key join the same run. Full syncs are also skipped for 30 seconds after
 * the last successful one.
 */
package app.sync

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import app.api.model.ApiPageableData
import app.drama.progress.DramaProgressApi
import app.logging.Logger
import app.retry.AccessTokenRetry
import app.time.CorrectionTimeUtil
import app.watchrecord.WatchRecord
import app.watchrecord.ApiWatchRecordEnvelope
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.repository.watch.WatchRecordUploader

/**
 * 觀看紀錄同步器
 *
 * Same-user requests share one in-flight task. New syncs are suppressed for 30s after success.
 */
class WatchRecordSyncer(
    private val watchRecordApiClient: DramaProgressApi,
    private val db: BriveTecDatabase,
    private val correctionTimeUtil: CorrectionTimeUtil,
    private val watchRecordUploader: WatchRecordUploader,
) {
    private val tag = WatchRecordSyncer::class.java.simpleName

    /**
     * With these limits a full sync reads at most 20 × 150 = 3000 records before it stops and
     * reports the result as incomplete.
     */
    companion object {
        /** 每次請求的筆數 */
        private const val PAGE_SIZE = 150

        /** 最大分頁數 */
        private const val MAX_PAGES = 20
    }

    /** key: userId, or userId#dramaId for a single drama */
    private val inFlight = mutableMapOf<String, Completable>()

    /** key: userId, value: correction time in ms */
    private val lastSyncTimes = mutableMapOf<String, Long>()

    /**
     * Guards both maps. The doOnComplete and doFinally callbacks run later on whatever thread
     * finishes the stream, so they take this lock again.
     */
    private val lock = Any()

    fun syncWatchRecords(userId: String): Completable {
        synchronized(lock) {
            inFlight[userId]?.let { return it }

            // 30s throttle
            val lastTime = lastSyncTimes[userId]
            // The throttle uses server-corrected time and is set only on success, so a failed sync
            // does not block a retry. Example: last success at 100000 and now 125000 gives 25000 <
            // 30000, so the call completes without fetching.
            if (lastTime != null &&
                (correctionTimeUtil.getServerTimeMillis() - lastTime) < 30000L) {
                return Completable.complete()
            }

            // cache() lets every subscriber share one upstream run. The success time is stored
            // before the uploader starts.
            val completable = fetchAllPages(userId)
                .flatMapCompletable { result ->
                    Completable.fromAction { saveRecords(userId, result) }
                }
                .doOnComplete {
                    synchronized(lock) {
                        lastSyncTimes[userId] = correctionTimeUtil.getServerTimeMillis()
                    }
                }
                .doOnComplete {
                    watchRecordUploader.start(userId)
                }
                .doFinally {
                    synchronized(lock) {
                        // Runs on error as well as on success, so the next call always starts a
                        // fresh fetch instead of receiving a finished or failed cached stream.
                        inFlight.remove(userId)
                    }
                }
                .cache()

            inFlight[userId] = completable
            return completable
        }
    }

    /**
     * The userId#dramaId key keeps per-drama runs apart from full syncs for the same user. This
     * path has no throttle.
     */
    fun syncDrama(userId: String, dramaId: String): Completable {
        synchronized(lock) {
            val key = "$userId#$dramaId"
            inFlight[key]?.let { return it }

            val completable = watchRecordApiClient.fetchDramaDetail(dramaId, userId)
                .compose(AccessTokenRetry.transformer())
                .flatMapCompletable { envelope ->
                    Completable.fromAction {
                        syncDramaRecords(envelope, userId, dramaId)
                    }
                }
                .doOnComplete {
                    watchRecordUploader.start(userId)
                }
                .doFinally {
                    synchronized(lock) {
                        inFlight.remove(key)
                    }
                }
                .cache()

            inFlight[key] = completable
            return completable
        }
    }

    /**
     * Records without a dramaId are dropped, and for each drama the record with the highest
     * shareCount is kept. Example: shareCounts 2 and 5 for the same drama keep the one with 5.
     */
    private fun saveRecords(userId: String, result: PagedRecords) {
        val remote = result.records
            .filter { it.dramaId != null }
            .map { it.toWatchRecord(userId) }
            .groupBy { it.dramaId }
            .map { it.value.maxBy { r -> r.shareCount } }

        val plan = db.subscriptionDao.buildSyncPlan(
            userId = userId,
            remote = remote,
            complete = result.isComplete,
            nowMillis = correctionTimeUtil.getServerTimeMillis()
        )
        Logger.d(tag, "Watch records synced: complete=${result.isComplete} remote=${remote.size} deleted=${plan.deleteDramaIds.size} queued=${plan.uploadQueue.size}")
    }

    /**
     * Fetch all pages, then fetch the first page again and compare it.
     * If the first page changed, treat the result as incomplete.
     */
    private fun fetchAllPages(userId: String): Single<PagedRecords> {
        return fetchPagesFrom(userId, page = 0, accumulated = emptyList(), firstPage = emptyList())
            .flatMap { result ->
                if (!result.isComplete || result.pageCount <= 1) {
                    Single.just(result)
                } else {
                    // Only a complete multi-page result is checked again. Records are compared by
                    // dramaId, episodeId and updatedAt in milliseconds, and a null page on the
                    // re-fetch counts as changed.
                    fetchPage(userId, 0).map { secondFirstPage ->
                        val firstPageChanged = secondFirstPage.data?.toRecordTriples() != result.firstPage.toRecordTriples()
                        if (firstPageChanged) {
                            PagedRecords(result.records, result.firstPage, result.pageCount, complete = false)
                        } else {
                            result
                        }
                    }
                }
            }
    }

    /**
     * Comparing updatedAt as epoch milliseconds compares the dates by value. All other fields are
     * ignored.
     */
    private fun List<WatchRecord>.toRecordTriples() = map { Triple(it.dramaId, it.episodeId, it.updatedAt?.time) }

    private fun syncDramaRecords(envelope: ApiWatchRecordEnvelope, userId: String, dramaId: String) {
        // Records with no dramaId, or with the requested one, are kept and stamped with the
        // requested dramaId. A null list gives an empty remote set with complete set to false.
        val records = envelope.watchRecords.orEmpty()
            .filter { it.dramaId == null || it.dramaId == dramaId }
            .map { it.copy(dramaId = dramaId).toWatchRecord(userId) }

        val plan = db.subscriptionDao.buildSyncPlan(
            userId = userId,
            remote = records,
            complete = envelope.watchRecords != null,
            nowMillis = correctionTimeUtil.getServerTimeMillis(),
            scopeDramaIds = setOf(dramaId)
        )
        Logger.d(tag, "Drama watch records synced: drama=$dramaId complete=${envelope.watchRecords != null} remote=${records.size} deleted=${plan.deleteDramaIds.size} queued=${plan.uploadQueue.size}")
    }

    /** 單頁拉取（毫無遞迴） */
    private fun fetchPage(userId: String, offset: Int): Single<ApiPageableData<WatchRecord>> {
        // Each page request gets its own AccessTokenRetry transformer.
        return watchRecordApiClient.fetchWatchHistory(userId, offset, PAGE_SIZE)
            .compose(AccessTokenRetry.transformer())
    }

    /**
     * 遞迴拉取剩餘頁面，以 [accumulated] 累積已取得的紀錄。
     * 資料缺漏時保留已累積結果，並以 incomplete 收尾。
     */
    private fun fetchPagesFrom(
        userId: String,
        page: Int,
        accumulated: List<WatchRecord>,
        firstPage: List<WatchRecord>
    ): Single<PagedRecords> {
        // The offset is derived from the page index. Example: page 2 requests offset 300.
        return fetchPage(userId, page * PAGE_SIZE)
            .flatMap { response ->
                val records = response.data
                // Missing data ends the fetch as incomplete but keeps what was already gathered.
                // pageCount counts this attempted page.
                if (records == null) {
                    Single.just(PagedRecords(accumulated, firstPage, page + 1, complete = false))
                } else if (records.isEmpty() && response.total != 0 && accumulated.size != response.total) {
                    Single.just(PagedRecords(accumulated, firstPage, page + 1, complete = false))
                } else {
                    val all = accumulated + records
                    val firstPageRecords = if (page == 0) records else firstPage
                    // Example: page 0 returns 150 records and page 1 returns 40, so the result is
                    // complete with 190 records and pageCount 2. A full 20th page stops the fetch
                    // as incomplete.
                    if (records.size < PAGE_SIZE) {
                        // 回傳筆數少於要求筆數 → 已經是最後一頁
                        Single.just(PagedRecords(all, firstPageRecords, page + 1, complete = true))
                    } else if (page + 1 >= MAX_PAGES) {
                        // 達到最大分頁數，停止繼續
                        Single.just(PagedRecords(all, firstPageRecords, page + 1, complete = false))
                    } else {
                        fetchPagesFrom(userId, page + 1, all, firstPageRecords)
                    }
                }
            }
    }

    /**
     * Carries the first page separately so that fetchAllPages can compare it after paging ends.
     */
    private class PagedRecords(
        val records: List<WatchRecord>,
        val firstPage: List<WatchRecord>,
        val pageCount: Int,
        private val complete: Boolean
    ) {
        val isComplete: Boolean get() = complete
    }
}
