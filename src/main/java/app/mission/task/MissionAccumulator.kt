/*
 * Declares a per-mission watch-time accumulator together with AccumulatorInfo, an immutable
 * snapshot of its ids and two time totals. Implementations take playback deltas through update,
 * close a segment with next and drop closed segments with clearHistory, while totalCumulated and
 * info expose the results.
 */
package app.mission.task

interface MissionAccumulator {

    class AccumulatorInfo(
            val missionId: Int,
            val dramaId: String,
            val episodeId: Int,
            val cumulatedTime: Long,
            val accumulateTime: Long) {

        /**
         * All five fields take part in equality and hashCode, so snapshots taken before and after
         * any nonzero accumulated delta compare unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AccumulatorInfo) return false

            if (missionId != other.missionId) return false
            if (dramaId != other.dramaId) return false
            if (episodeId != other.episodeId) return false
            if (cumulatedTime != other.cumulatedTime) return false
            if (accumulateTime != other.accumulateTime) return false

            return true
        }

        override fun hashCode(): Int {
            var result = missionId.hashCode()
            result = 31 * result + dramaId.hashCode()
            result = 31 * result + episodeId.hashCode()
            result = 31 * result + cumulatedTime.hashCode()
            result = 31 * result + accumulateTime.hashCode()
            return result
        }

        override fun toString(): String {
            return "Info(missionId=$missionId, dramaId=$dramaId, episodeId=$episodeId, cumulatedTime=$cumulatedTime, accumulateTime=$accumulateTime)"
        }
    }

    val missionId: Int
    val dramaId: String
    val episodeId: Int
    val thresholdTime: Long
    val totalCumulated: Long
    val info: AccumulatorInfo

    /**
     * In DefaultMissionAccumulator, isLive lifts the per-episode cap.
     */
    fun update(position: Long, duration: Long, accumulateDiff: Long, isLive: Boolean)
    fun next(): Long
    fun clearHistory()
}
