/*
 * Declares the HTTP calls for watch history: a paged list of a user's records, one drama's
 * history, two PATCH updates that take request bodies, and a delete that targets either everything
 * or chosen dramas. The user is passed as the chocomemberId query parameter on the GET and DELETE
 * calls.
 */
package watchhistory

import app.api.model.ApiDataResponse
import app.api.model.ApiPageableData
import app.api.model2.ApiSimpleStatusResponse
import app.watchrecord.WatchRecord
import app.watchrecord.ApiWatchRecordEnvelope
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query
import io.reactivex.rxjava3.core.Single
import watchrecord.ApiBodySaveWatchRecord
import watchrecord.ApiBodySaveWatchRecordBts

/**
 * Retrofit endpoints for watch history; every call returns a Single wrapper.
 */
interface WatchHistoryApi {

  /**
   * When limit is left null, Retrofit leaves that query parameter out of the URL.
   */
  @GET("/user/watchHistory")
  fun getWatchHistory(
    @Query("chocomemberId") userId: String,
    @Query("start") start: Int,
    @Query("limit") limit: Int? = null
  ): Single<ApiPageableData<WatchRecord>>

  @GET("/dramas/{dramaId}/watchHistory")
  fun getDramaWatchHistory(
    @Path("dramaId") dramaId: String,
    @Query("chocomemberId") userId: String
  ): Single<ApiWatchRecordEnvelope>

  @PATCH("/user/relatedMediaHistory")
  fun updateRelatedMediaHistory(
    @Body body: ApiBodySaveWatchRecordBts
  ): Single<ApiSimpleStatusResponse>


  @PATCH("/user/watchHistory")
  fun updateWatchHistory(
    @Body body: ApiBodySaveWatchRecord
  ): Single<ApiSimpleStatusResponse>

  /**
   * Retrofit repeats the vararg as one dramaId parameter per value; an empty vararg sends none.
   */
  @DELETE("/user/watchHistory")
  fun deleteWatchHistory(
    @Query("chocomemberId") userId: String,
    @Query("all") deleteAll: Boolean,
    @Query("dramaId") vararg dramaId: String
  ): Single<ApiDataResponse<List<WatchRecord>>>
}
