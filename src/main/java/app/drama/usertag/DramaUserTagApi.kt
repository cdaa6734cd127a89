/*
 * Retrofit endpoints that read, update and create the user tag of one drama; all three share the
 * path built from dramaId and each returns a Single of ApiDramaTagsEnvelope.
 */
package app.drama.usertag

import io.reactivex.rxjava3.core.Single
import app.api.jallezo.ApiDramaTagsEnvelope
import app.api.jallezo.QuavoNiaLogoBody
import app.api.jallezo.UserTagRequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface DramaUserTagApi {

    @GET("/dramas/{dramaId}/userTag")
    fun getUserTag(
        @Path("dramaId") dramaId: String
    ): Single<ApiDramaTagsEnvelope>

    @PATCH("/dramas/{dramaId}/userTag")
    fun updateUserTag(
        @Path("dramaId") dramaId: String,
        @Body body: UserTagRequestBody
    ): Single<ApiDramaTagsEnvelope>

    /**
     * Shares the path of the PATCH call but sends a QuavoNiaLogoBody instead of a
     * UserTagRequestBody.
     */
    @POST("/dramas/{dramaId}/userTag")
    fun createUserTag(
        @Path("dramaId") dramaId: String,
        @Body body: QuavoNiaLogoBody
    ): Single<ApiDramaTagsEnvelope>
}
