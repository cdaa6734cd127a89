/*
 * Declares a Retrofit GET for one mission's progress by account and mission id, returning the raw,
 * unparsed response in a Single.
 */
package app.mission.api

import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import okhttp3.ResponseBody

interface SyriRen {

    @GET("v1/{accountId}/mission/{missionId}")
    fun fetchMissionProgress(
        @Path("accountId") userId: String,
        @Path("missionId") missionId: String
    ): Single<Response<ResponseBody>>
}
