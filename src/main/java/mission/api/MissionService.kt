/*
 * Declares the mission operations as RxJava Singles. These read episode missions, all missions and
 * cumulated time, add time, and join or execute a mission. Each call emits one result or one
 * error. In MissionServiceImpl, only executeMission turns errors into a status whose status field
 * is null.
 */
package mission.api

import app.api.model.ApiDataResponse
import app.mission2.ApiMission
import app.mission2.ApiMissionCumulatedTime
import app.mission2.ApiMissionInfo
import app.mission2.ApiMissionStatus
import io.reactivex.rxjava3.core.Single

interface MissionService {

    fun getEpisodeMissions(dramaId: String, episodeId: Int): Single<List<ApiMissionInfo>>

    fun getMissions(): Single<List<ApiMission>>

    fun getCumulatedTime(dramaId: String, episodeId: Int): Single<List<ApiMissionCumulatedTime>>

    fun accumulateTime(
        missionId: Int,
        dramaId: String,
        episodeId: Int,
        installationId: String,
        timeInMillis: Long,
    ): Single<ApiDataResponse<Any>>

    fun joinMission(
        missionId: Int,
        versionMajor: Int,
        versionMinor: Int,
        versionBuild: Int,
        os: String,
        osVersion: String,
        sessionId: String,
        installationId: String,
    ): Single<ApiMissionStatus>

    /**
     * The drama id is passed as a String here but must parse as an Int in the implementation, or
     * the call throws before a Single exists.
     */
    fun executeMission(
        missionId: Int,
        dramaId: String,
        type: String,
        versionMajor: Int,
        versionMinor: Int,
        versionBuild: Int,
        os: String,
        osVersion: String,
        sessionId: String,
        installationId: String,
    ): Single<ApiMissionStatus>
}
