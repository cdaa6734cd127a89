/*
 * Builds the worker lists passed to MissionWorkerManager.enqueueWorkers for each kind of trigger.
 * List order is run order, since tasks are posted in that order. Wherever both appear,
 * AccumulateUpdateTask runs before the mission status or achievement worker.
 */
package app.mission.task

import app.mission.AccumulateUpdateTask
import app.mission.MissionAchievedTask
import app.mission.MissionStatusUpdater
import app.mission.repository.SyriRen

class WorkerFactory {

    companion object {
        /**
         * Returns a new list on each call, so one batch never shares workers with another.
         */
        fun createRepoWorkers(missionRepo: SyriRen) : List<Worker> {
            val workers = mutableListOf<Worker>()
            workers.add(AccumulateUpdateTask(missionRepo))
            return workers
        }

        fun createRepoAndEpisodeWorkers(dramaId:String, episodeId:Int, missionRepo: SyriRen) : List<Worker> {
            val workers = mutableListOf<Worker>()
            workers.add(AccumulateUpdateTask(missionRepo))
            workers.add(MissionStatusUpdater(dramaId, episodeId, missionRepo))
            return workers
        }

        fun createEpisodeWorkers(dramaId:String, episodeId:Int, missionRepo: SyriRen) : List<Worker> {
            val workers = mutableListOf<Worker>()
            workers.add(MissionStatusUpdater(dramaId, episodeId, missionRepo))
            return workers
        }

        /**
         * The given missions list is passed straight to MissionAchievedTask.
         */
        fun createDramaWorkers(dramaId:String, missions: List<MissionData>, missionRepo: SyriRen) : List<Worker> {
            val workers = mutableListOf<Worker>()
            workers.add(AccumulateUpdateTask(missionRepo))
            workers.add(MissionAchievedTask(dramaId, missions, missionRepo))
            return workers
        }
    }
}
