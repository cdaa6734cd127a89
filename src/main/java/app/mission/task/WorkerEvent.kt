/*
 * Events a Worker can send to subscribers of MissionWorkerManager; Started and Completed carry
 * lists of mission info.
 */
package app.mission.task

import com.welsavo.app.brivetec.entity.mission.MissionInfo

sealed class WorkerEvent {
    data object Ready : WorkerEvent()
    data object NotPrepared : WorkerEvent()
    data class Started(val beforeStartMissions: List<MissionInfo>) : WorkerEvent()
    data class Completed(val afterAchieveMissions: List<MissionInfo>) : WorkerEvent()
}
