/*
 * Sends a user's local watch records to the server one at a time. Each pass reads the latest local
 * record, reports its progress, polls until the server reads it back, marks it synced and loops.
 * Only one run exists at once; a request made during a run is kept and started when that run ends,
 * and the latest request wins. Passes are spaced at least one second apart by server-corrected
 * time. The loop ends when no record is left or the current user changes, and errors that don't
 * count toward giving up stop the run.
 */
package com.welsavo.app.brivetec.repository.watch

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import app.drama.progress.DramaProgressApi
import app.drama3.DramaInfo2
import app.retry.AccessTokenRetry
import app.time.CorrectionTimeUtil
import app.watchrecord.WatchRecord
import app.watchrecord.ApiWatchRecordEnvelope
import android.annotation.SuppressLint
import com.welsavo.app.brivetec.database.BriveTecDatabase
import app.logging.Logger
import retrofit2.HttpException
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The scheduler runs the spacing timer and the confirmation polling; currentUserIdProvider is read
 * again on every pass.
 */
class WatchRecordUploader(
    private val watchRecordApiClient: DramaProgressApi,
    private val db: BriveTecDatabase,
    private val correctionTimeUtil: CorrectionTimeUtil,
    private val currentUserIdProvider: () -> String?,
    private val scheduler: Scheduler = Schedulers.io(),
) {

    companion object {
        /**
         * These 4xx codes are left out of the give-up count in retryOrGiveUp, so they stop the run
         * instead.
         */
        private val RETRYABLE_STATUS_CODES = setOf(401, 408, 429)
    }

    /**
     * Raised when the PUT answers false or the record never reads back; it counts toward giving up
     * on the record.
     */
    class UploadNotConfirmedException(message: String) : RuntimeException(message)
    /**
     * Wraps any failed confirmation fetch; since it is not an HttpException itself, it stops the
     * run instead of counting toward giving up.
     */
    class ConfirmRequestFailedException(cause: Throwable) : RuntimeException("Confirm request failed", cause)

    private val TAG = javaClass.simpleName
    /**
     * Guards both isUploading and pendingUserId, which are reached from upload callers and from
     * the thread that ends a run.
     */
    private val lock = Any()
    private var isUploading = false
    /**
     * Only the last request made during a run is kept; earlier ones are overwritten.
     */
    private var pendingUserId: String? = null

    @SuppressLint("CheckResult")
    fun start(userId: String) {
        // Fire-and-forget: run errors are only logged, and a pending request still starts from
        // onUploadFinished.
        upload(userId).subscribe(
            { noop() },
            { logStopped(it) }
        )
    }

    fun upload(userId: String): Completable {
        return Completable.defer {
            synchronized(lock) {
                // A run is already looping, so this caller completes at once and the running
                // loop's end starts the new request.
                if (isUploading) {
                    pendingUserId = userId
                    return@defer Completable.complete()
                }
                isUploading = true
            }
            // doFinally runs on completion, error or disposal, so the flag is cleared and any
            // pending user is picked up.
            deferUpload(userId = userId, lastSentAt = null)
                .doFinally { onUploadFinished() }
        }
    }

    private fun onUploadFinished() {
        val nextUserId = synchronized(lock) {
            isUploading = false
            // Clearing the flag and taking the pending user under one lock means a request
            // arriving in between is not lost.
            pendingUserId.also { pendingUserId = null }
        }
        // Restarting through start subscribes the follow-up run on its own, so its errors are only
        // logged.
        nextUserId?.let { start(it) }
    }

    private fun deferUpload(
        userId: String,
        lastSentAt: Long?,
    ): Completable = Completable.defer {
        // defer makes each pass read the current user and the latest record when it is subscribed,
        // not when the chain is built.
        uploadIfCurrentUser(userId = userId, lastSentAt = lastSentAt)
    }

    private fun uploadIfCurrentUser(userId: String, lastSentAt: Long?): Completable {
        val currentUserId = currentUserIdProvider()
        // A user switch ends the loop quietly, without an error.
        if (currentUserId != userId) return Completable.complete()

        // No latest record is the normal end of the loop.
        val dramaInfo = db.subscriptionDao.getLatestRecord(userId) ?: return Completable.complete()
        // Keeps consecutive uploads at least one second apart.
        val lastSentInterval = lastSentAt?.let {
            // Example: last sent at 10_000 and server now 10_300 gives a 700 ms wait; at 11_500
            // the result coerces to 0. A null lastSentAt waits 0.
            val millis = 1000L - (correctionTimeUtil.getServerTimeMillis() - it)
            millis.coerceAtLeast(0L)
        } ?: 0L

        // Each pass's sentAt becomes the next pass's lastSentAt, looping through deferUpload until
        // a pass completes without recursing.
        return Completable.timer(lastSentInterval, TimeUnit.MILLISECONDS, scheduler)
            .andThen(Single.defer { resolveAndUpload(dramaInfo, lastSentAt, userId) })
            .flatMapCompletable { sentAt -> uploadAfterSent(userId, sentAt) }
    }

    private fun resolveAndUpload(
        dramaInfo: DramaInfo2,
        lastSentAt: Long?,
        userId: String,
    ): Single<Long> {
        // Reads the row again by createTime after the wait; it is uploaded only if it exists, has
        // a startDate and its name equals userId.
        val currentDramaInfo = db.subscriptionDao.getRecordById(dramaInfo.createTime)
        val uploadInfo = currentDramaInfo
            ?.takeIf { it.startDate != null && it.name == userId }
        return if (uploadInfo != null) {
            uploadRecord(userId, uploadInfo).onErrorResumeNext { error -> handleUploadError(uploadInfo, error) }
        } else {
            // Otherwise nothing is sent and the previous send time carries to the next pass; 0 on
            // the first pass gives no wait.
            Single.just(lastSentAt ?: 0L)
        }
    }

    private fun handleUploadError(
        it: DramaInfo2,
        uploadError: Throwable,
    ): Single<Long> = retryOrGiveUp(it, uploadError)

    private fun uploadAfterSent(userId: String, sentAt: Long): Completable {
        return deferUpload(userId, sentAt)
    }

    private fun uploadRecord(userId: String, item: DramaInfo2): Single<Long> {
        // defer takes sentAt at subscription, after the spacing wait.
        return Single.defer { doUpload(userId, item) }
    }

    private fun doUpload(userId: String, item: DramaInfo2): Single<Long> {
        // Server-corrected time, compared later with the record's updatedAt and returned as the
        // next pass's spacing base.
        val sentAt = correctionTimeUtil.getServerTimeMillis()
        // playCount and likeCount are divided by 1000 as doubles, e.g. 125500 becomes 125.5.
        return watchRecordApiClient.reportEpisodeProgress(
            userId = userId,
            dramaId = item.dramaId,
            episodeId = item.updatedCount,
            part = item.status,
            position = item.playCount / 1000.0,
            duration = item.likeCount / 1000.0,
        )
            .compose(AccessTokenRetry.transformer())
            .flatMap { isSuccess -> onPutResult(item, sentAt, userId, isSuccess) }
            .map { markUploaded(item, sentAt, it) }
    }

    private fun onPutResult(item: DramaInfo2, sentAt: Long, userId: String, isSuccess: Boolean): Single<Unit> {
        if (!isSuccess) {
            return Single.error(UploadNotConfirmedException("PUT rejected: ${item.dramaId}#${item.updatedCount}"))
        }
        // The upload state is written before confirmation, so it stays even if the confirmation
        // polls then fail.
        db.subscriptionDao.updateUploadState(item.createTime, item.shareCount, sentAt)
        return confirmUpload(userId, item, sentAt)
    }

    private fun markUploaded(item: DramaInfo2, sentAt: Long, it: Unit): Long {
        // Reached only after confirmation succeeds; the returned sentAt becomes the next
        // lastSentAt.
        db.subscriptionDao.markSynced(item.createTime, item.shareCount)
        Logger.debug(TAG, "Watch record uploaded: drama=${item.dramaId} episode=${item.updatedCount}")
        return sentAt
    }

    // Polls every 3 seconds, up to 10 times, until the uploaded record can be read back.
    private fun confirmUpload(userId: String, item: DramaInfo2, sentAt: Long): Single<Unit> {
        // The first poll comes after 3 seconds, so confirmation can take about 30 seconds.
        return Observable.interval(3, TimeUnit.SECONDS, scheduler)
            .take(10L)
            .concatMapSingle { fetchConfirmRecords(item, userId, it) }
            .filter { records -> hasMatchingRecord(item, sentAt, records) }
            .firstOrError()
            .map { ignoreRecords(it) }
            .onErrorResumeNext { error -> toNotReadableError(item, error) }
    }

    private fun fetchConfirmRecords(item: DramaInfo2, userId: String, it: Long): Single<List<WatchRecord>> {
        return watchRecordApiClient.fetchDramaDetail(item.dramaId, userId)
            .compose(AccessTokenRetry.transformer())
            .map { extractRecords(it) }
            .onErrorResumeNext { error -> wrapConfirmError(error) }
    }

    /**
     * A null record list counts as empty, so that poll simply fails to match.
     */
    private fun extractRecords(response: ApiWatchRecordEnvelope) = response.watchRecords.orEmpty()

    private fun wrapConfirmError(error: Throwable): Single<List<WatchRecord>> {
        return Single.error(ConfirmRequestFailedException(error))
    }

    private fun hasMatchingRecord(item: DramaInfo2, sentAt: Long, records: List<WatchRecord>) =
            records.any { isSameRecord(it, item, sentAt) }

    private fun ignoreRecords(records: List<WatchRecord>) = Unit

    private fun toNotReadableError(item: DramaInfo2, error: Throwable): Single<Unit> {
        return Single.error(
            if (error is NoSuchElementException) {
                UploadNotConfirmedException("Not readable after upload: ${item.dramaId}#${item.updatedCount}")
            } else {
                error
            }
        )
    }

    private fun isSameRecord(
        record: WatchRecord,
        item: DramaInfo2,
        sentAt: Long,
    ): Boolean {
        // Compares whole seconds: a sentAt of 10_999 gives 10 and an updatedAt of 10_200 ms gives
        // 10, which matches. A missing updatedAt never matches.
        val recordUpdatedAt = record.updatedAt?.time?.div(1000) ?: return false
        // A record without a dramaId matches any drama; the episode must equal updatedCount.
        return (record.dramaId == null || record.dramaId == item.dramaId)
                && record.episodeId == item.updatedCount
                && recordUpdatedAt >= sentAt / 1000
    }

    // Client errors other than the listed codes count toward giving up on the record;
    // everything else fails the run.
    private fun retryOrGiveUp(
        item: DramaInfo2,
        error: Throwable,
    ): Single<Long> {
        // true here means the error counts toward giving up on the record.
        val isRetryable = when {
            error is UploadNotConfirmedException -> true
            error is HttpException -> error.code() in 400..499 && error.code() !in RETRYABLE_STATUS_CODES
            else -> false
        }
        if (!isRetryable)
            // An error returned here fails the whole run, and start logs it.
            return Single.error(error)

        // Only a true result lets the loop go on; false fails the run with the original error.
        val incremented = db.subscriptionDao.removeIfExhausted(
            id = item.createTime,
            maxAttempts = 3
        )
        if (!incremented)
            return Single.error(error)

        Logger.error(
            TAG,
            "Give up uploading watch record: drama=${item.dramaId} episode=${item.updatedCount}",
            error
        )
        // Returning the current time as sentAt keeps the one-second spacing before the next pass.
        return Single.just(correctionTimeUtil.getServerTimeMillis())
    }

    private fun noop() {}
    private fun logStopped(e: Throwable) {
        Logger.error(TAG, "Upload watch records stopped.", e)
    }
}
