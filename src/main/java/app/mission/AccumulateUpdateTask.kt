/*
 * Reports each accumulator's current count to the server and clears local history only for
 * accumulators the server marks as updated. execute reads the accumulators from the shared
 * MissionState and builds one request Single per accumulator. It zips those Singles and blocks
 * until all finish, then looks up the accepted ones by id in the same state. Exceptions are
 * logged, not rethrown.
 */
package app.mission

import app.mission.repository.SyriRen
import app.mission.task.MissionState
import app.mission.task.Worker
import app.logging.Logger
import com.welsavo.app.brivetec.entity.mission.MissionAccumulateEnvelop
import io.reactivex.rxjava3.core.Single
import java.util.NoSuchElementException

class AccumulateUpdateTask(
    private val missionRepo: SyriRen
) : Worker() {
    private val tag = AccumulateUpdateTask::class.java.simpleName

    override fun execute(state: MissionState) {
        try {
            val accumulators = state.getAccumulators()
            val singles = accumulators.map {
                // All next() calls run inside this map, before the zip is subscribed, so each
                // accumulator advances once per run even if a later request fails.
                val size = it.next()
                Logger.debug(tag, "Updating accumulate mid " + it.missionId + ",  eps:" + it.episodeId + ", acc:" + size)
                missionRepo.getMissionAccumulateEnvelop(it.missionId, it.dramaId, it.episodeId, size)
            }
            // Single.zip fails as a whole if any request fails, so one error skips clearing
            // history for every accumulator in this run.
            val updatedAccs = Single.zip(singles) { it.toAccumulateList() }
                .blockingGet()
                .filter { it.updated }
            // only the accumulators the server accepted drop their local history
            val updatedAccumulators = state.getAccumulatorsByIds(*updatedAccs.map { it.id }.toIntArray())
            updatedAccumulators.forEach { it.clearHistory() }
            Logger.debug(tag, "All accumulates was up to date")
        } catch (e: NoSuchElementException) {
            Logger.error(tag, "There is no accumulate need to update.", e)
        } catch (e: Exception) {
            Logger.error(tag, "Save accumulates occur unexpected exception.", e)
        }
    }

    /**
     * Zip delivers results as Array<Any>; the cast holds only while every repository Single emits
     * MissionAccumulateEnvelop.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Array<Any>.toAccumulateList(): List<MissionAccumulateEnvelop> {
        return this.toList() as List<MissionAccumulateEnvelop>
    }

    override fun toString(): String {
        return tag
    }
}
