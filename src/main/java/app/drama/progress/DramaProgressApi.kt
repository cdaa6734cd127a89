/*
 * Declares reads and writes of a user's watch progress: paged history, per-drama detail,
 * continue-watching and per-drama progress lookups, and reports for episodes and bts items that
 * resolve to a success flag.
 */
package app.drama.progress

import io.reactivex.rxjava3.core.Single
import app.api.model.ApiPageableData
import app.watchrecord.WatchRecord
import app.watchrecord.ApiWatchRecordEnvelope

interface DramaProgressApi {

    /**
     * A null limit is passed on to the service as is.
     */
    fun fetchWatchHistory(userId: String, start: Int, limit: Int?): Single<ApiPageableData<WatchRecord>>
    fun fetchDramaDetail(dramaId: String, userId: String): Single<ApiWatchRecordEnvelope>
    fun fetchContinueWatching(userId: String): Single<List<WatchRecord>>
    fun fetchProgressForDramas(userId: String, vararg dramaIds: String): Single<List<WatchRecord>>

    fun reportEpisodeProgress(
        userId: String,
        dramaId: String,
        episodeId: Int,
        part: Int,
        position: Double,
        duration: Double,
    ): Single<Boolean>
    fun reportBtsProgress(
        userId: String,
        dramaId: String,
        btsId: Int,
        part: Int,
        position: Double,
        duration: Double,
    ): Single<Boolean>
}
