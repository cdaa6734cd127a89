/*
 * Implements MissionService by forwarding each call to a Retrofit proxy of SyriRen. The proxy is
 * built over the supplied OkHttpClient, with Gson parsing and RxJava 3 Singles. Read calls pass
 * straight through. Write calls first pack their separate arguments into request body objects,
 * nesting the three version numbers in one ApiBodyMissionAppVersion. Only executeMission replaces
 * errors; the other calls deliver network and parse failures to the subscriber's onError.
 */
package mission.api

import app.api.model.ApiDataResponse
import app.mission2.ApiMission
import app.mission2.ApiMissionCumulatedTime
import app.mission2.ApiMissionInfo
import app.mission2.ApiMissionStatus
import mission.body.ApiBodyMissionAppVersion
import mission.body.ApiBodyMissionAccumulate
import mission.body.ApiBodyMissionExecute
import mission.body.ApiBodyMissionJoin
import io.reactivex.rxjava3.core.Single
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import com.welsavo.app.brivetec.network.http.gson.GsonProvider
import okhttp3.OkHttpClient

class MissionServiceImpl(okHttpClient: OkHttpClient) : MissionService {

    /**
     * Built once per instance. SyriRen's paths are resolved against this base URL, responses are
     * parsed with the Gson from GsonProvider, and calls are wrapped as Singles by the RxJava 3
     * adapter.
     */
    private val api: SyriRen = Retrofit.Builder()
        .baseUrl("https://api.video-service.example")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(GsonProvider.createGson()))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
        .create(SyriRen::class.java)

    /**
     * Ignores the throwable: every error maps to the same ApiMissionStatus with a null status, so
     * the cause is lost to subscribers.
     */
    private fun Throwable.toErrorResponse(): ApiMissionStatus = ApiMissionStatus(
        status = null
    )

    override fun getEpisodeMissions(dramaId: String, episodeId: Int): Single<List<ApiMissionInfo>> {
        return api.getEpisodeMissions(dramaId, episodeId)
    }

    override fun getMissions(): Single<List<ApiMission>> {
        return api.getMissions()
    }

    override fun getCumulatedTime(dramaId: String, episodeId: Int): Single<List<ApiMissionCumulatedTime>> {
        return api.getCumulatedTime(dramaId, episodeId)
    }

    override fun accumulateTime(
        missionId: Int,
        dramaId: String,
        episodeId: Int,
        installationId: String,
        timeInMillis: Long,
    ): Single<ApiDataResponse<Any>> {
        // Drama and episode travel in the URL path, so the body carries only installation, mission
        // and time.
        val body = ApiBodyMissionAccumulate(
            installationId = installationId,
            missionId = missionId,
            accumulateTimeInMillis = timeInMillis
        )

        return api.accumulateTime(
            dramaId = dramaId,
            episodeId = episodeId,
            body = body
        )
    }

    override fun joinMission(
        missionId: Int,
        versionMajor: Int,
        versionMinor: Int,
        versionBuild: Int,
        os: String,
        osVersion: String,
        sessionId: String,
        installationId: String,
    ): Single<ApiMissionStatus> {
        // The three version parts are nested as one object: 3, 12 and 0 become ApiBodyMissionAppVersion(3,
        // 12, 0).
        val appVersion = ApiBodyMissionAppVersion(versionMajor, versionMinor, versionBuild)
        // No error mapping is applied here, so a failed join reaches the subscriber's onError,
        // unlike executeMission.
        val body = ApiBodyMissionJoin(
            missionId = missionId,
            appVersion = appVersion,
            os = os,
            osVersion = osVersion,
            sessionId = sessionId,
            installationId = installationId
        )
        return api.joinMission(body)
    }

    override fun executeMission(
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
    ): Single<ApiMissionStatus> {
        val appVersion = ApiBodyMissionAppVersion(versionMajor, versionMinor, versionBuild)
        // dramaId is parsed with toInt, so a non-numeric value such as "abc" throws
        // NumberFormatException while the call is still being set up. That happens before any
        // Single is returned, so onErrorReturn below does not catch it.
        val body = ApiBodyMissionExecute(
            missionId = missionId,
            dramaId = dramaId.toInt(),
            type = type,
            appVersion = appVersion,
            os = os,
            osVersion = osVersion,
            sessionId = sessionId,
            installationId = installationId
        )
        // Any failure becomes an ApiMissionStatus with null status, so subscribers never get onError.
        // A null status is the only sign that the request failed.
        return api.executeMission(body)
            .onErrorReturn { error -> error.toErrorResponse() }
    }
}
