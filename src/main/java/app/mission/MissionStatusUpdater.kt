/*
 * Rebuilds the mission state for one drama episode as a Worker step. execute clears the state,
 * then refreshMissions loads the episode's missions and asks the repository to start each READY or
 * FAILED one. It then merges the started copies back, loads cumulated times and registers an
 * accumulator for every IN_PROGRESS mission. Listeners get Started for newly started missions,
 * followed by Ready or NotPrepared. Every repository call is awaited with blockingGet, so the
 * calling thread blocks until the requests finish, and finish marks the state not ready and dirty.
 */
package app.mission

import io.reactivex.rxjava3.core.Single
import app.mission.repository.SyriRen
import app.mission.task.DefaultMissionAccumulator
import app.mission.task.MissionData
import app.mission.task.MissionState
import app.mission.task.Worker
import app.mission.task.WorkerEvent
import app.support.isNotNullOrEmpty
import com.welsavo.app.brivetec.entity.mission.MissionExecuteType
import com.welsavo.app.brivetec.entity.mission.MissionInfo
import com.welsavo.app.brivetec.entity.mission.MissionStatus
import com.welsavo.app.brivetec.entity.mission.MissionStatusEnvelop
import app.logging.Logger

internal class MissionStatusUpdater(
    private val dramaId: String,
    private val episodeId: Int,
    private val missionRepo: SyriRen
) : Worker() {

    private val TAG = MissionStatusUpdater::class.java.simpleName

    init {
        addFlags(285212672)
    }

    /**
     * Any exception thrown while refreshing leaves resultStatus false, so the state ends up not
     * ready and listeners get NotPrepared; dirty is set to false on both paths.
     */
    override fun execute(state: MissionState) {
        var resultStatus = false
        try {
            state.reset()
            // 刷新所有關卡狀態（包含新增與失敗的各種狀態）
            refreshMissions(state = state)
            resultStatus = true
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        state.ready = resultStatus
        state.dirty = false
        if (resultStatus) {
            listener?.onEvent(WorkerEvent.Ready)
        } else {
            listener?.onEvent(WorkerEvent.NotPrepared)
        }
    }

    /**
     * Leaves the state not ready and dirty, the opposite of what a successful execute sets.
     */
    override fun finish(state: MissionState) {
        state.ready = false
        state.dirty = true
    }

    private fun refreshMissions(state: MissionState) {
        // On error the request is resubscribed up to three times, after which blockingGet rethrows
        // and execute reports NotPrepared; the list is mutable because started missions are
        // swapped in place below.
        val allMissions = missionRepo.getMissionInfos(dramaId, episodeId)
            .retry(3L)
            .blockingGet().toMutableList()
        // Only READY and FAILED missions are candidates for a start request; missions in any other
        // status are kept exactly as loaded.
        val unjammedMissions = allMissions.filter {
            it.status == MissionStatus.READY || it.status == MissionStatus.FAILED
        }
        val startedMissions = startReadyMissions(unjammedMissions)
        if (startedMissions.isNotNullOrEmpty()) {
            // The event carries the entries from the fetched list, which still hold their status
            // from before the start request, because the swap below has not run yet.
            val started = startedMissions.map { m -> allMissions.firstOrNull { o -> o.id == m.id }!! }
            listener?.onEvent(WorkerEvent.Started(started))
        }
        // 將已經開始的任務狀態更新
        for (startedMission in startedMissions) {
            // Replaces each fetched entry with its started copy at the same index, so the list
            // order is unchanged and later steps see IN_PROGRESS for these missions.
            allMissions.firstOrNull { mt -> mt.id == startedMission.id }?.let { mt ->
                allMissions[allMissions.indexOf(mt)] = startedMission
            }
        }
        // 取得集上的累計時數
        val cumulatedTimes = missionRepo.getMissionCumulatedTimes(dramaId, episodeId)
            .retry(3L)
            .blockingGet()
        // Example: a mission with no matching entry in cumulatedTimes gets
        // epsCumulatedTimeInMillis 0, while totalCumulatedTimeInMillis still comes from the
        // mission itself.
        val mapMissionData = allMissions.map { mission ->
            MissionData(
                id = mission.id,
                dramaId = dramaId,
                episodeId = episodeId,
                thresholdTimeInMillis = mission.rule.thresholdInMillis,
                totalCumulatedTimeInMillis = mission.totalCumulatedTimeInMillis,
                // 取得累計時間，如果在API裡拿不到任務資料就填0
                epsCumulatedTimeInMillis = cumulatedTimes!!.firstOrNull { mission.id == it.missionId }?.cumulatedTimeInMillis
                    ?: 0,
                mission = mission
            )
        }
        // 過濾出所有處於IN_PROGRESS狀態的任務資料並且刷新 // Update in progress missions.
        // 只有已開始的任務才會被實體化
        mapMissionData.filter { it.mission.status == MissionStatus.IN_PROGRESS }
            .also {
                // Each in-progress mission gets a DefaultMissionAccumulator seeded with its
                // threshold and both cumulated times, so counting continues from the stored totals
                // rather than from zero.
                state.addMissions(it, it.map { o ->
                    DefaultMissionAccumulator(
                        missionId = o.missionId,
                        dramaId = dramaId,
                        episodeId = episodeId,
                        thresholdTime = o.thresholdTime,
                        initTotalCumulatedInMillis = o.totalCumulatedTime,
                        initEpsCumulatedInMillis = o.epsCumulatedTime
                    )
                })
                Logger.log(TAG, "Mission list is up to date. Ids:${state.getMissions().map { mt -> mt.missionId }}")
            }
    }

    override fun toString(): String {
        return "$TAG[dramaId:$dramaId, eps:$episodeId]"
    }

    /**
     * 發送開始任務請求。
     * 如果統計失敗則不會返回指定任務的狀態列表
     */
    private fun startReadyMissions(missions: List<MissionInfo>): List<MissionInfo> {
        // Nothing to start means no request is sent.
        if (missions.isEmpty()) return emptyList()
        // Zip waits for every request to finish, then only envelopes with apiSuccess and status
        // IN_PROGRESS pass, each mapped to a copy of its mission with the new status. Example: for
        // three missions where one times out and one answers READY, a one-item list is returned.
        return missions.filter { it.status == MissionStatus.READY || it.status == MissionStatus.FAILED }
            .map { mission ->
                // 對於網路問題或連線逾時失敗的任務回傳失敗狀態
                val fallback = MissionStatusEnvelop(
                    mission.id, false, mission.status
                )
                // Sends one request per mission. After three retries an error becomes the fallback
                // envelope with apiSuccess false, so one failing mission does not fail the zip of
                // the others.
                missionRepo.getMissionStatusEnvelop(
                    mission.id, dramaId, MissionExecuteType.START.value
                )
                    .retry(3L)
                    .onErrorReturn { fallback }
            }.let { jobs ->
                Single.zip(jobs) { any ->
                    return@zip any.toList() as List<MissionStatusEnvelop>
                }
            }
            .toObservable()
            .flatMapIterable { it }
            .filter { it.apiSuccess && it.status == MissionStatus.IN_PROGRESS }
            .map { statusResult ->
                val mission = missions.firstOrNull { it.id == statusResult.id }!!
                if (statusResult.apiSuccess.not()) {
                    // 忽略該次服務，等待下一次任務刷新時會再次呼叫服務開始任務
                    return@map mission.copy()
                }
                // 該任務已成功開始 -> 變更狀態
                return@map mission.copy(status = statusResult.status!!)
            }.toList().blockingGet()
    }
}
