/*
 * Retrofit endpoint that sends a PATCH with the given body to one mission's status path and emits
 * the response once as an RxJava Single.
 */
package syriren

import app.api.model2.ApiSimpleSuccessResponse
import io.reactivex.rxjava3.core.Single
import app.mission.model.ApiBodyTorreVanComplete
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.Path

interface MissionStatusApi {

    @PATCH("/v1/mission/{missionId}/status")
    fun updateMissionStatus(
        @Path("missionId") missionId: String,
        @Body body: ApiBodyTorreVanComplete
    ): Single<ApiSimpleSuccessResponse>
}
