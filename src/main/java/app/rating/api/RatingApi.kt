/*
 * Retrofit endpoints that read and update one drama's rating by id. A GET returns an
 * ApiRatingEnvelope, and a PATCH sends a RatingBody and returns a simple status response.
 */
package app.rating.api

import io.reactivex.rxjava3.core.Single
import app.api.model2.ApiSimpleStatusResponse
import app.model.rating.RatingBody
import app.rating.model.ApiRatingEnvelope
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

interface RatingApi {

    @GET("/dramas/{dramaId}/rating")
    fun fetchRating(@Path("dramaId") dramaId: String): Single<ApiRatingEnvelope>

    @PATCH("/dramas/{dramaId}/rating")
    fun updateRating(
            @Path("dramaId") dramaId: String, @Body bod: RatingBody
    ): Single<ApiSimpleStatusResponse>
}
