/*
 * Retrofit GET endpoint that fetches recommended clips for a drama, with class name and specific
 * id as query parameters.
 */
package app.recommend

import io.reactivex.rxjava3.core.Single
import app.clips.ApiClipsResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface RecommendApi {

    @GET("/v2/recommend/clips")
    fun fetchRecommendClips(
        @Query("dramaId") dramaId: String,
        @Query("className") className: String,
        @Query("classSpecificId") classSpecificId: String
    ): Single<ApiClipsResponse>
}
