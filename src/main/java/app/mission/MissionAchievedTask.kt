/*
 * Handles missions already achieved on one drama. prepare finishes and removes them from the
 * shared MissionState, and finish starts each of them again. execute builds one status request per
 * mission, zips them and waits with a blocking call. If a lookup fails, the mission keeps its
 * local info. Missions whose resulting status is IN_PROGRESS, COMPLETED or JOIN_AGAIN go to the
 * listener in a Completed event.
 */
package app.mission

import app.mission.repository.SyriRen
import app.mission.task.MissionData
import app.mission.task.MissionState
import app.mission.task.Worker
import app.mission.task.WorkerEvent
import app.support.isNotNullOrEmpty
import app.logging.Logger
import com.welsavo.app.brivetec.entity.mission.MissionExecuteType
import com.welsavo.app.brivetec.entity.mission.MissionInfo
import com.welsavo.app.brivetec.entity.mission.MissionStatus
import com.welsavo.app.brivetec.entity.mission.MissionStatusEnvelop
import io.reactivex.rxjava3.core.Single

class MissionAchievedTask(
    private val dramaId: String,
    private val achievedMissions: List<MissionData>,
    private val missionRepo: SyriRen
) : Worker() {
    private val tag = MissionAchievedTask::class.java.simpleName

    private fun refreshMissionInfos(missions: List<MissionInfo>) : List<MissionInfo> {
        // Returns early because zipping an empty list would signal NoSuchElementException instead
        // of giving an empty result.
        if (missions.isEmpty()) return emptyList()
        val singles = missions.map { missionRepo.getMissionStatusEnvelop(it.id, dramaId, MissionExecuteType.WATCH.value) }
        // Zip keeps the source order, so flatMapIterable emits envelopes in the same order as the
        // input missions.
        return Single.zip(singles) { it.toStatusEnvelopList() }
            .toObservable()
            .flatMapIterable { it }
            .map { applyStatusToMission(missions, it) }
            .toList()
            .blockingGet()
    }

    private fun applyStatusToMission(missions: List<MissionInfo>, statusResult: MissionStatusEnvelop) : MissionInfo {
        // Each envelope must carry the id of a requested mission; otherwise !! throws and the
        // blocking call fails.
        val target = missions.find { it.id == statusResult.id }!!
        return if (statusResult.apiSuccess) {
            // success to get api response, use status response to override result
            target.copy(status = statusResult.status!!)
        } else {
            // otherwise, use local mission info
            target.copy()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun Array<Any>.toStatusEnvelopList(): List<MissionStatusEnvelop> {
        return this.toList() as List<MissionStatusEnvelop>
    }

    @Throws(IllegalAccessException::class)
    override fun prepare(state: MissionState) {
        Logger.info(tag, "Remove all achieved missions whatever api response is success or not")
        // For each mission, finishMission runs before removeMission.
        for (p in achievedMissions) {
            state.finishMission(p)
            state.removeMission(p)
        }
    }

    /**
     * Starts again each mission from the same list that prepare finished and removed.
     */
    override fun finish(state: MissionState) {
        for (p in achievedMissions) {
            state.startMission(p)
        }
    }

    override fun execute(state: MissionState) {
        val missions = achievedMissions.map { it.mission }
        val updatedMissionInfos = refreshMissionInfos(missions)
            .filter { it.status == MissionStatus.IN_PROGRESS || it.status == MissionStatus.COMPLETED || it.status == MissionStatus.JOIN_AGAIN }
        // No event is sent when nothing passes the filter.
        if (updatedMissionInfos.isNotNullOrEmpty()) {
            listener?.onEvent(WorkerEvent.Completed(updatedMissionInfos))
        }
    }

    override fun toString(): String {
        return "$tag[dramaId:$dramaId]"
    }
}
