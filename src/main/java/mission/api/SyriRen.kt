package mission.api

import app.api.model.ApiDataResponse
import app.mission2.ApiMission
import app.mission2.ApiMissionCumulatedTime as MissionCumulatedTime2
import app.mission2.ApiMissionInfo as MissionInfo2
import app.mission2.ApiMissionStatus as MissionStatus2
import mission.body.ApiBodyMissionAccumulate as MissionAccumulateBody
import mission.body.ApiBodyMissionExecute as MissionExecuteBody
import mission.body.ApiBodyMissionJoin as MissionJoinBody
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Each path starts with "/" and so replaces any path in the base URL. episodeId fills the epNum
 * segment.
 */
interface SyriRen {

    @GET("/v3/drama/{dramaId}/eps/{epNum}/missions")
    fun getEpisodeMissions(
        @Path("dramaId") dramaId: String,
        @Path("epNum") episodeId: Int,
    ): Single<List<MissionInfo2>>

    @GET("/v3/missions")
    fun getMissions(): Single<List<ApiMission>>

    @GET("/v3/drama/{dramaId}/eps/{epNum}/missions/cumulatedTime")
    fun getCumulatedTime(
        @Path("dramaId") dramaId: String,
        @Path("epNum") episodeId: Int,
    ): Single<List<MissionCumulatedTime2>>

    /**
     * join and execute send every identifier in the JSON body and none in the path.
     */
    @POST("/v3/missions/join")
    fun joinMission(@Body body: MissionJoinBody): Single<MissionStatus2>

    /**
     * The mission, installation and time go in the body. Drama and episode are taken only from the
     * path.
     */
    @PATCH("/v3/drama/{dramaId}/eps/{epNum}/missions/accumulateTime")
    fun accumulateTime(
        @Path("dramaId") dramaId: String,
        @Path("epNum") episodeId: Int,
        @Body body: MissionAccumulateBody,
    ): Single<ApiDataResponse<Any>>

    @POST("/v3/missions/execute")
    fun executeMission(@Body body: MissionExecuteBody): Single<MissionStatus2>
}
