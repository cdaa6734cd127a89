/*
 * Implements the watch-progress calls over a Retrofit watch-history service that the constructor
 * builds from the given OkHttp client, a shared Gson instance and an RxJava adapter scheduled on
 * IO. Read methods forward the service's Single or unwrap its data. The two report methods build a
 * request body and reduce the reply to its success flag. Nothing runs until a caller subscribes.
 */
package app.drama.progress

import io.reactivex.rxjava3.core.Single
import app.api.model.ApiPageableData
import app.watchrecord.WatchRecord
import app.watchrecord.ApiWatchRecordEnvelope
import com.welsavo.app.brivetec.network.http.gson.GsonProvider
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import io.reactivex.rxjava3.schedulers.Schedulers
import watchhistory.WatchHistoryApi
import watchrecord.ApiBodySaveWatchRecord
import watchrecord.ApiBodySaveWatchRecordBts

class DramaProgressApiImpl(okHttpClient: OkHttpClient) : DramaProgressApi {

    //region Local variables
    private val api: WatchHistoryApi

    //region Lifecycle
    init {
        val gson = GsonProvider.createGson()
        api = Retrofit.Builder()
            .baseUrl("https://api.video-platform.example")
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(WatchHistoryApi::class.java)
    }
    //endregion

    //region DramaProgressApi
    override fun fetchWatchHistory(userId: String, start: Int, limit: Int?): Single<ApiPageableData<WatchRecord>> {
        return api.getWatchHistory(userId, start, limit)
    }

    override fun fetchDramaDetail(dramaId: String, userId: String): Single<ApiWatchRecordEnvelope> {
        return api.getDramaWatchHistory(dramaId, userId)
    }

    override fun fetchContinueWatching(userId: String): Single<List<WatchRecord>> {
        // Calls the service with flag true and no drama ids; a reply without data becomes an empty
        // list, not null.
        return api.deleteWatchHistory(userId, true).map { it.data ?: emptyList() }
    }

    override fun fetchProgressForDramas(userId: String, vararg dramaIds: String): Single<List<WatchRecord>> {
        // Makes the same call with flag false and the ids spread as varargs; missing data again
        // yields an empty list.
        return api.deleteWatchHistory(userId, false, *dramaIds).map { it.data ?: emptyList() }
    }

    override fun reportEpisodeProgress(
        userId: String,
        dramaId: String,
        episodeId: Int,
        part: Int,
        position: Double,
        duration: Double,
    ): Single<Boolean> {
        // The body takes part before episodeId, the reverse of this method's parameters, so keep
        // that order when editing.
        val body = ApiBodySaveWatchRecord(userId, dramaId, part, episodeId, position, duration)
        return api.updateWatchHistory(body).map { it.isSuccess }
    }

    override fun reportBtsProgress(
        userId: String,
        dramaId: String,
        btsId: Int,
        part: Int,
        position: Double,
        duration: Double,
    ): Single<Boolean> {
        // Here the id comes before part, matching this method's parameter order.
        val body = ApiBodySaveWatchRecordBts(userId, dramaId, btsId, part, position, duration)
        return api.updateRelatedMediaHistory(body).map { it.isSuccess }
    }
    //endregion
}
