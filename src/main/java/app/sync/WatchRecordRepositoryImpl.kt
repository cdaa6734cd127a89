/*
 * Stores, uploads and reads a user's watch-progress records by combining a local database DAO with
 * a remote progress API. Local writes are merged on the io scheduler, while remote reports are
 * subscribed immediately and their failures are logged and passed to an optional errorBlock. A
 * successful episode upload marks the matching local row as synced, keyed by the record's
 * shareCount. Reads either query the DAO directly or first run a remote fetch or a
 * WatchRecordSyncer step, so the local rows reflect the remote state before they are read. Every
 * remote call passes through AccessTokenRetry.transformer() before it is subscribed.
 */
package app.sync

import android.annotation.SuppressLint
import app.drama.progress.DramaProgressApi
import app.drama3.DramaInfo2
import app.drama3.DramaInfoCopy
import app.logging.Logger
import app.retry.AccessTokenRetry
import app.time.CorrectionTimeUtil
import app.watchrecord.WatchRecord
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.repository.watch.WatchRecordNotFoundException
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Implementation of [WatchRecordRepository].
 */
@SuppressLint("CheckResult")
class WatchRecordRepositoryImpl(
    private val watchRecordApiClient: DramaProgressApi,
    private val correctionTimeUtil: CorrectionTimeUtil,
    private val db: BriveTecDatabase,
    private val watchRecordSyncer: WatchRecordSyncer
) : WatchRecordRepository {

    /**
     * Tag used by every Logger.error call in this class.
     */
    private val logTag = WatchRecordRepositoryImpl::class.java.simpleName

    /**
     * Subscribed here as fire-and-forget, so the caller gets no completion signal and a failure is
     * only logged.
     */
    override fun saveRecord(watchRecord: DramaInfo2) {
        saveRecordToLocal(watchRecord)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { handleSaveLocalResult(it) },
                { handleSaveLocalError(it) }
            )
    }

    override fun createRecord(
        userId: String,
        dramaId: String,
        dramaName: String,
        isVip: Boolean,
        thumbUrl: String,
        viewCount: Long,
        episodeTotal: Int,
        episodeId: Int,
        episodeName: String,
        positionMillis: Long,
        durationMillis: Long
    ): DramaInfo2 {
        // Copies the arguments into DramaInfo2 fields exactly as written, for example userId into
        // name and positionMillis into playCount, which uploadRecord reads back later. status is
        // fixed at 1, and shareCount takes the server time at the moment of creation.
        return DramaInfo2().apply {
            this.name = userId
            this.dramaId = dramaId
            this.poster = dramaName
            this.isHot = isVip
            this.category = thumbUrl
            this.rank = viewCount
            this.episodeCount = episodeTotal
            this.updatedCount = episodeId
            this.summary = episodeName
            this.status = 1
            this.playCount = positionMillis
            this.likeCount = durationMillis
            this.shareCount = correctionTimeUtil.getServerTimeMillis()
            this.language = "drama"
            this.isNew = true
            this.layoutType = 0
            this.isEnabled = false
        }
    }

    override fun reportProgress(
        userId: String,
        dramaId: String,
        btsId: Int,
        part: Int,
        position: Double,
        duration: Double,
        errorBlock: ((Throwable) -> Unit)?
    ) {
        // Sends progress straight to the API without touching the database, and the success value
        // is ignored.
        watchRecordApiClient
            .reportBtsProgress(userId, dramaId, btsId, part, position, duration)
            .compose(AccessTokenRetry.transformer())
            .subscribe({}, { handleSaveRemoteError(errorBlock, it) })
    }

    override fun uploadRecord(watchRecord: DramaInfo2, errorBlock: ((Throwable) -> Unit)?) {
        // A null name throws NullPointerException here, before any network call is made.
        val uid = watchRecord.name!!
        val name = watchRecord.dramaId
        val rank = watchRecord.updatedCount
        val can = watchRecord.status
        // Milliseconds become seconds as a Double, so a playCount of 90500 becomes 90.5.
        val view = watchRecord.playCount / 1000.0
        val count = watchRecord.likeCount / 1000.0

        watchRecordApiClient
            .reportEpisodeProgress(uid, name, rank, can, view, count)
            .compose(AccessTokenRetry.transformer())
            .subscribe(
                { markRecordUploaded(uid, name, rank, watchRecord, it) },
                { handleUploadRecordError(errorBlock, it) }
            )
    }

    private fun saveRecordToLocal(watchRecord: DramaInfo2): Single<Unit> =
        Single.fromCallable { db.subscriptionDao.mergeRecord(watchRecord) }

    /**
     * The Unit result carries nothing to act on.
     */
    private fun handleSaveLocalResult(unit: Unit) =
        Unit

    private fun handleSaveLocalError(t: Throwable) {
        Logger.error(logTag, "Save watch record to local occur exception.", t)
    }

    private fun handleSaveRemoteError(errorBlock: ((Throwable) -> Unit)?, t: Throwable) {
        Logger.error(logTag, "Save bts watch record to remote occur exception.", t)
        errorBlock?.invoke(t)
    }

    private fun handleUploadRecordError(errorBlock: ((Throwable) -> Unit)?, t: Throwable) {
        Logger.error(logTag, "Save watch record to remote occur exception.", t)
        errorBlock?.invoke(t)
    }

    private fun markRecordUploaded(
        uid: String,
        name: String,
        rank: Int,
        watchRecord: DramaInfo2,
        success: Boolean
    ) {
        // The API's boolean decides the outcome, and false leaves the local row unmarked.
        if (!success) return

        // runCatching keeps a DAO failure out of the Rx error callback, so that failure is only
        // logged. The record's creation-time shareCount is passed together with the current server
        // time.
        runCatching {
            db.subscriptionDao.markEpisodeSynced(
                uid,
                name,
                rank,
                watchRecord.shareCount,
                correctionTimeUtil.getServerTimeMillis()
            )
        }.onFailure {
            Logger.error(logTag, "Mark watch record uploaded occur exception.", it)
        }
    }

    // Once the remote call succeeds the user's local records are cleared and an empty list is emitted.
    override fun fetchSummaries(userId: String): Single<List<DramaInfoCopy>> {
        // The response value is discarded, and because the deletion runs inside map it happens
        // only after the API emits successfully.
        return watchRecordApiClient.fetchContinueWatching(userId)
            .compose(AccessTokenRetry.transformer())
            .map { clearLocalRecords(userId) }
            .map { emptyList<DramaInfoCopy>() }
    }

    private fun clearLocalRecords(userId: String) {
        db.subscriptionDao.deleteAllForUser(userId)
    }

    override fun fetchSummariesForDramas(
        userId: String,
        dramaIds: Array<String>,
        limit: Int?
    ): Single<List<DramaInfoCopy>> {
        // An empty array throws IllegalArgumentException at call time, before any Single is built.
        require(dramaIds.isNotEmpty()) { "DramaIds must has content." }

        // The steps run in a fixed order: remote fetch, delete the local rows for these dramaIds,
        // convert each remote WatchRecord, insert the converted records, read the user's dramas
        // back, and apply the limit. The delete must come before the insert so that stale rows are
        // not kept beside the fresh ones.
        return watchRecordApiClient.fetchProgressForDramas(userId, *dramaIds)
            .compose(AccessTokenRetry.transformer())
            .map { records -> markDramaIdsSynced(userId, dramaIds, records) }
            .toObservable()
            .flatMapIterable { flattenRecords(it) }
            .map { toLocalRecord(userId, it) }
            .toList()
            .map { uploadPendingRecords(userId, it) }
            .map { loadLocalRecordsAfterUpload(userId, it) }
            .map { limitRecords(limit, it) }
    }

    private fun markDramaIdsSynced(
        userId: String,
        dramaIds: Array<String>,
        it: List<WatchRecord>
    ): List<WatchRecord> {
        // Clears the local rows for the requested dramas and passes the remote list through
        // unchanged.
        db.subscriptionDao.deleteDramas(userId, *dramaIds)
        return it
    }

    /**
     * Returns the list unchanged so that flatMapIterable can emit each record on its own.
     */
    private fun flattenRecords(it: List<WatchRecord>): Iterable<WatchRecord> =
        it

    private fun toLocalRecord(userId: String, it: WatchRecord): DramaInfo2 =
        it.toWatchRecord(userId)

    private fun uploadPendingRecords(userId: String, it: List<DramaInfo2>): List<DramaInfo2> {
        // Inserts the converted records into the local DAO and returns them unchanged for the next
        // step.
        db.subscriptionDao.insertRecords(*it.toTypedArray())
        return it
    }

    private fun loadLocalRecordsAfterUpload(
        userId: String,
        it: List<DramaInfo2>
    ): List<DramaInfoCopy> {
        // Ignores the inserted list and reads all of the user's dramas, so the result can include
        // dramas outside dramaIds.
        return db.subscriptionDao.getDramasForUser(userId)
    }

    private fun limitRecords(limit: Int?, it: List<DramaInfoCopy>): List<DramaInfoCopy> {
        // A null limit keeps the whole list, and take clamps the count, so a limit of 10 on 4
        // items gives 4. A negative limit makes take throw IllegalArgumentException.
        return limit?.let { l -> it.take(l) } ?: it
    }

    /**
     * Reads only from the local database, off the calling thread.
     */
    override fun fetchDramaRecords(userId: String, dramaId: String): Single<List<DramaInfo2>> =
        Single.fromCallable { loadDramaRecords(userId, dramaId) }
            .subscribeOn(Schedulers.io())

    private fun loadDramaRecords(userId: String, dramaId: String): List<DramaInfo2> {
        return db.subscriptionDao.getRecordsForEpisode(userId, dramaId)
    }

    override fun fetchRecord(userId: String, dramaId: String, episodeId: Int): Single<DramaInfo2> {
        return Single.fromCallable { findRecordOrThrow(userId, dramaId, episodeId) }
            .subscribeOn(Schedulers.io())
    }

    private fun findRecordOrThrow(userId: String, dramaId: String, episodeId: Int): DramaInfo2 {
        // A missing row becomes WatchRecordNotFoundException, which the Single emits as its error.
        return db.subscriptionDao.getRecord(userId, dramaId, episodeId)
            ?: throw WatchRecordNotFoundException()
    }

    /**
     * The limit is applied after the read, on the io thread that performed the read.
     */
    override fun fetchAllSummaries(userId: String, limit: Int?): Single<List<DramaInfoCopy>> =
        Single.fromCallable { loadAllLocalRecords(userId) }
            .subscribeOn(Schedulers.io())
            .map { limitLocalRecords(limit, it) }

    private fun loadAllLocalRecords(userId: String): List<DramaInfoCopy> {
        return db.subscriptionDao.getDramasForUser(userId)
    }

    private fun limitLocalRecords(limit: Int?, it: List<DramaInfoCopy>): List<DramaInfoCopy> {
        return limit?.let { l -> it.take(l) } ?: it
    }

    override fun fetchEpisodeRecords(userId: String, dramaId: String): Single<List<DramaInfo2>> {
        // The DAO read runs only after syncDrama completes. If the sync fails, no local rows are
        // read and the error reaches the subscriber.
        return watchRecordSyncer.syncDrama(userId, dramaId)
            .andThen(Single.fromCallable { loadDramaRecords(userId, dramaId) })
            .subscribeOn(Schedulers.io())
    }

    // Falls back to the local records when syncing or loading fails.
    override fun fetchHistory(userId: String, limit: Int?): Single<List<DramaInfoCopy>> {
        // An error from the sync, the read or the limit step reaches onErrorResumeNext, so a sync
        // failure still yields local data. A DAO failure may repeat in the fallback, because it
        // reads the same table.
        return watchRecordSyncer.syncWatchRecords(userId)
            .andThen(Single.fromCallable { loadUserRecords(userId) })
            .subscribeOn(Schedulers.io())
            .map { limitFetchedRecords(limit, it) }
            .onErrorResumeNext { t: Throwable -> fallbackToLocalRecords(userId, limit, t) }
    }

    private fun loadUserRecords(userId: String): List<DramaInfoCopy> =
        db.subscriptionDao.getDramasForUser(userId)

    private fun limitFetchedRecords(limit: Int?, it: List<DramaInfoCopy>)
            : List<DramaInfoCopy> {
        return limit?.let { l -> it.take(l) } ?: it
    }

    private fun fallbackToLocalRecords(
        userId: String,
        limit: Int?,
        t: Throwable
    ): Single<List<DramaInfoCopy>> {
        // After logging, the original error is swallowed, and the subscriber sees an error only if
        // fetchAllSummaries also fails.
        Logger.error(logTag, "fetchRemoteWatchRecords failed.", t)
        return fetchAllSummaries(userId, limit)
    }
}
