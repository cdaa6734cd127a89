/*
 * Describes the mission HTTP endpoints for Retrofit, which generates the implementation
 * MissionServiceImpl calls. Path placeholders are filled from the annotated arguments, and body
 * parameters are serialized by the Gson converter.
 */
package mission.api

import app.api.model.ApiDataResponse
import app.mission2.ApiMission
import app.mission2.ApiMissionCumulatedTime
import app.mission2.ApiMissionInfo
import app.mission2.ApiMissionStatus
import mission.body.ApiBodyMissionAccumulate
import mission.body.ApiBodyMissionExecute
import mission.body.ApiBodyMissionJoin
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface SyriRen {

    /**
     * episodeId fills the epNum placeholder: drama "12" and episode 3 request
     * /v3/drama/12/eps/3/missions.
     */
    @GET("/v3/drama/{dramaId}/eps/{epNum}/missions")
    fun getEpisodeMissions(
        @Path("dramaId") dramaId: String,
        @Path("epNum") episodeId: Int,
    ): Single<List<ApiMissionInfo>>

    @GET("/v3/missions")
    fun getMissions(): Single<List<ApiMission>>

    @GET("/v3/drama/{dramaId}/eps/{epNum}/missions/cumulatedTime")
    fun getCumulatedTime(
        @Path("dramaId") dramaId: String,
        @Path("epNum") episodeId: Int,
    ): Single<List<ApiMissionCumulatedTime>>

    @POST("/v3/missions/join")
    fun joinMission(@Body body: ApiBodyMissionJoin): Single<ApiMissionStatus>

    /**
     * Uses PATCH with drama and episode in the path plus a JSON body, and returns a generic
     * ApiDataResponse rather than a mission type.
     */
    @PATCH("/v3/drama/{dramaId}/eps/{epNum}/missions/accumulateTime")
    fun accumulateTime(
        @Path("dramaId") dramaId: String,
        @Path("epNum") episodeId: Int,
        @Body body: ApiBodyMissionAccumulate,
    ): Single<ApiDataResponse<Any>>

    @POST("/v3/missions/execute")
    fun executeMission(@Body body: ApiBodyMissionExecute): Single<ApiMissionStatus>
}
