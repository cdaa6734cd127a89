/*
 * Loads missions from the remote mission service and turns the API models into the app's mission
 * entities, putting empty strings, Unknown/UNKNOWN enum values or false in place of missing
 * fields. The three list reads share one path: the service call goes through the access-token
 * retry transformer, the returned list is flattened into single items, each item is mapped by a
 * private builder, and the items are gathered back into a list. The join and execute calls send
 * version, device, model, session and OS fields read from the injected providers. The accumulate
 * call reports success or failure as a flag and does not emit an error. The only local data read
 * is the current profile in the database, which decides whether a mission shows as not logged in.
 */
package app.mission.repository

import versioning.AppVersion
import app.logging.Logger
import app.platform.DeviceInfo
import app.platform.DeviceInfoProvider
import app.platform.SessionInfo
import io.reactivex.rxjava3.core.Single
import android.annotation.SuppressLint
import app.billing2.UserProfile
import app.mission2.ApiMission
import app.mission2.ApiMissionCumulatedTime
import app.mission2.ApiMissionInfo
import app.mission2.ApiMissionReward
import app.mission2.ApiMissionRule
import app.mission2.ApiMissionRuleInfo
import app.mission2.ApiMissionStatus
import app.retry.AccessTokenRetry
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.entity.mission.Mission
import com.welsavo.app.brivetec.entity.mission.MissionAccumulateEnvelop
import com.welsavo.app.brivetec.entity.mission.MissionCumulatedTime
import com.welsavo.app.brivetec.entity.mission.MissionInfo
import com.welsavo.app.brivetec.entity.mission.MissionReward
import com.welsavo.app.brivetec.entity.mission.MissionRule
import com.welsavo.app.brivetec.entity.mission.MissionRuleInfo
import com.welsavo.app.brivetec.entity.mission.MissionRuleType
import com.welsavo.app.brivetec.entity.mission.MissionStatus
import com.welsavo.app.brivetec.entity.mission.MissionStatusEnvelop
import mission.api.MissionService

/**
 * Implements SyriRen using the mission service for network calls, the database for the current
 * profile, and three providers for device, OS and session fields.
 */
class MissionRepositoryImpl(
    private val syriRenClient: MissionService,
    private val db: BriveTecDatabase,
    private val appInfoProvider: DeviceInfo,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val sessionInfoProvider: SessionInfo
) : SyriRen {

    private val tag = MissionRepositoryImpl::class.java.simpleName

    private fun buildCumulatedTime(cumulatedTime: ApiMissionCumulatedTime) =
        MissionCumulatedTime(cumulatedTime.missionId, cumulatedTime.cumulatedTimeInMs)

    private fun buildMissionInfo(mission: ApiMissionInfo) = MissionInfo(
        mission.id,
        mission.code.orEmpty(),
        mission.name.orEmpty(),
        mission.description.orEmpty(),
        mission.startTimestamp,
        mission.endTimestamp,
        mission.thumbUrl.orEmpty(),
        mission.campaignUrl.orEmpty(),
        mission.rule.buildRuleInfo(),
        mission.status?.let { MissionStatus.from(it) } ?: MissionStatus.UNKNOWN,
        mission.totalCumulatedTimeInMs
    )

    private fun buildStatusEnvelope(
        missionId: Int,
        missionStatus: ApiMissionStatus
    ): MissionStatusEnvelop {
        // A missing status stays null here instead of becoming UNKNOWN, so the envelope can tell
        // "no status" apart from a parsed one.
        val status = missionStatus.status?.let { MissionStatus.from(it) }
        // The second argument is true only when a status string was present and parsed.
        return MissionStatusEnvelop(
            missionId,
            status != null,
            status
        )
    }

    /**
     * When userProfile is null the API status is ignored and the mission shows NOT_LOGIN;
     * otherwise a missing status becomes UNKNOWN.
     */
    private fun buildMission(mission: ApiMission, userProfile: UserProfile?) = Mission(
        mission.id,
        mission.code.orEmpty(),
        mission.name.orEmpty(),
        mission.description.orEmpty(),
        mission.startTimestamp,
        mission.endTimestamp,
        mission.thumbUrl.orEmpty(),
        mission.campaignUrl.orEmpty(),
        mission.rewards?.map { it.buildMissionReward() }.orEmpty(),
        mission.leftRewardCounts,
        mission.rule.buildRule(),
        if (userProfile == null) MissionStatus.NOT_LOGIN
        else mission.status?.let { MissionStatus.from(it) } ?: MissionStatus.UNKNOWN,
        mission.currentStep,
        mission.totalStep,
        mission.dramaIds ?: emptyList(),
        mission.cumulatedTime,
        mission.dramas ?: emptyList()
    )

    private fun ApiMissionReward.buildMissionReward() =
        MissionReward(this.iconUrl.orEmpty(), this.text.orEmpty(), this.type.orEmpty())

    /**
     * Works on a null receiver: with no rule info, the type and step type fall back to Unknown and
     * the threshold to 0, while a 30-second threshold becomes 30000.
     */
    private fun ApiMissionRuleInfo?.buildRuleInfo() =
        MissionRuleInfo(
            this?.type?.let { MissionRuleType.from(it) } ?: MissionRuleType.Unknown,
            this?.step?.type?.let { MissionRuleInfo.StepType.from(it) } ?: MissionRuleInfo.StepType.Unknown,
            // Seconds to milliseconds.
            (this?.step?.thresholdInSecond ?: 0L) * 1000
        )

    /**
     * A null rule gives Unknown with requireLineId false.
     */
    private fun ApiMissionRule?.buildRule() =
        MissionRule(this?.type?.let { MissionRuleType.from(it) } ?: MissionRuleType.Unknown, this?.requireLineId ?: false)

    private fun logUpdateError(e : Throwable) = Logger.error(tag, "Update status occur exception.", e)

    override fun getMissionInfos(dramaId: String, episodeId: Int) = syriRenClient
        .getEpisodeMissions(dramaId, episodeId)
        .compose(AccessTokenRetry.transformer())
        .toObservable()
        .flatMapIterable { it }
        .map { mission -> buildMissionInfo(mission) }
        .toList()


    /**
     * The current profile is read from the database once for each mission as it is mapped, not
     * once for the whole list.
     */
    override fun getMissions() = syriRenClient
        .getMissions()
        .compose(AccessTokenRetry.transformer())
        .toObservable()
        .flatMapIterable { it }
        .map { mission -> buildMission(mission, db.profileDao.getCurrentProfile()) }
        .toList()


    override fun getMissionCumulatedTimes(dramaId: String, episodeId: Int) = syriRenClient
        .getCumulatedTime(dramaId, episodeId)
        .compose(AccessTokenRetry.transformer())
        .toObservable()
        .flatMapIterable { it }
        .map { cumulatedTime -> buildCumulatedTime(cumulatedTime) }
        .toList()


    /**
     * The subscription that is returned is not kept, which the lint suppression allows; the
     * fetched missions are dropped, and only errors are acted on, by logging them.
     */
    @SuppressLint("CheckResult")
    override fun refreshMissions() {
        syriRenClient
            .getMissions()
            .compose(AccessTokenRetry.transformer())
            .subscribe({}, ::logUpdateError)
    }

    override fun getMissionStatusEnvelop(missionId: Int, dramaId: String, type: String): Single<MissionStatusEnvelop> {

        // The version is parsed from appInfoProvider.deviceId; if parsing gives null, the default
        // AppVersion() supplies the major, minor and patch values.
        val appVersion = AppVersion.parse(appInfoProvider.deviceId) ?: AppVersion()
        val deviceId = deviceInfoProvider.deviceId
        val model = deviceInfoProvider.model
        // A null session id is sent as an empty string.
        val sessionId = sessionInfoProvider.getSessionId().orEmpty()
        val appInfo = appInfoProvider.osVersion.orEmpty()

        return syriRenClient
            .executeMission(missionId, dramaId, type, appVersion.major, appVersion.minor, appVersion.patch, deviceId, model, sessionId, appInfo)
            .retry(3)
            .map { buildStatusEnvelope(missionId, it) }
    }

    override fun getMissionStatus(missionId: Int): Single<MissionStatus> {

        val appVersion = AppVersion.parse(appInfoProvider.deviceId) ?: AppVersion()
        val deviceId = deviceInfoProvider.deviceId
        val model = deviceInfoProvider.model
        val sessionId = sessionInfoProvider.getSessionId().orEmpty()
        val appInfo = appInfoProvider.osVersion.orEmpty()

        return syriRenClient
            .joinMission(missionId, appVersion.major, appVersion.minor, appVersion.patch, deviceId, model, sessionId, appInfo)
            .map { MissionStatus.from(it.status ?: "") }
    }

    /**
     * Reports an accumulate request's result in the envelope's flag. Any error, including a
     * network failure, becomes a false envelope through onErrorReturn, so callers read the flag
     * instead of handling an error. The response body is ignored.
     */
    override fun getMissionAccumulateEnvelop(missionId: Int, dramaId: String, episodeId: Int, timeInMillis: Long): Single<MissionAccumulateEnvelop> {

        val appInfo = appInfoProvider.osVersion.orEmpty()

        return syriRenClient
            .accumulateTime(missionId, dramaId, episodeId, appInfo, timeInMillis)
            .map { MissionAccumulateEnvelop(missionId, true) }
            .onErrorReturn { MissionAccumulateEnvelop(missionId, false) }
    }
}
