/*
 * Declares a user's watch-history data access. Summary queries produce DramaInfoCopy lists,
 * per-drama and per-episode queries produce DramaInfo2, and the write methods take either a full
 * DramaInfo2 or raw playback values.
 */
package app.sync

import io.reactivex.rxjava3.core.Single
import app.drama3.DramaInfo2
import app.drama3.DramaInfoCopy

/**
 * Fetch methods return results wrapped in Single, while save, upload and report return nothing to the
 * caller.
 */
interface WatchRecordRepository {
    fun fetchHistory(userId: String, limit: Int?): Single<List<DramaInfoCopy>>
    fun fetchSummaries(userId: String): Single<List<DramaInfoCopy>>
    fun fetchSummariesForDramas(userId: String, dramaIds: Array<String>, limit: Int?): Single<List<DramaInfoCopy>>
    fun fetchEpisodeRecords(userId: String, dramaId: String): Single<List<DramaInfo2>>
    fun fetchDramaRecords(userId: String, dramaId: String): Single<List<DramaInfo2>>
    fun fetchRecord(userId: String, dramaId: String, episodeId: Int): Single<DramaInfo2>
    fun fetchAllSummaries(userId: String, limit: Int?): Single<List<DramaInfoCopy>>
    fun saveRecord(watchRecord: DramaInfo2)
    /**
     * The failure handler is optional and takes the Throwable, because the method returns nothing
     * that could carry an error.
     */
    fun uploadRecord(watchRecord: DramaInfo2, errorBlock: ((Throwable) -> Unit)?)
    fun reportProgress(
        userId: String,
        dramaId: String,
        btsId: Int,
        part: Int,
        position: Double,
        duration: Double,
        errorBlock: ((Throwable) -> Unit)?
    )
    /**
     * Takes position and duration as millisecond Longs, unlike the Double values in
     * reportProgress, and returns the DramaInfo2 directly rather than in a Single.
     */
    fun createRecord(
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
    ): DramaInfo2
}
