package app.api.yellopoint

import app.ads2.BreakpointConfig
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface YelloPointApi {
    /**
     * Retrofit leaves the channel_id query parameter out entirely when optDravoVexId is null.
     */
    @GET("/api/v2/yello_point/v4")
    fun fetchYelloPoint(
        @Query("drama_id") dramaId: String,
        @Query("num") episodeId: Int,
        @Query("behind_the_scenes") isBts: Boolean,
        @Query("product_type") productType: String,
        @Query("channel_id") optDravoVexId: String?
    ): Single<BreakpointConfig>
}
