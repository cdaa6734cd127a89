/*
 * Accumulates watched milliseconds for one mission on one episode in three counters: a running
 * total, a per-episode total and the current segment. update adds each delta to all three while
 * enabled and under the episode cap. next closes the segment into a history list and returns the
 * sum of all segments; clearHistory lets callers drop that history.
 */
package app.mission.task

import app.support.isNotNullOrEmpty
import java.util.LinkedList

class DefaultMissionAccumulator(
    override val missionId: Int,
    override val dramaId: String,
    override val episodeId: Int,
    override val thresholdTime: Long,
    initTotalCumulatedInMillis: Long,
    initEpsCumulatedInMillis: Long
) : MissionAccumulator {
    override val info: MissionAccumulator.AccumulatorInfo
        get() = MissionAccumulator.AccumulatorInfo(missionId, dramaId, episodeId, totalCumulated, accumulate)

    override var totalCumulated: Long = initTotalCumulatedInMillis
        private set
    private var epsCumulated: Long = initEpsCumulatedInMillis

    private var currentAccumulate: Long = 0L
    private val previousAccumulates: LinkedList<Long> = LinkedList()
    private var enabled = true

    override fun update(position: Long, duration: Long, accumulateDiff: Long, isLive: Boolean) {
        if (enabled) {
            // 直播沒有片長，不限制單集累積上限
            val limit = if (isLive) Long.MAX_VALUE else duration
            // The cap is checked before adding, so one delta can overshoot: duration 60000,
            // epsCumulated 59500 and a 1000 delta give 60500, after which later deltas are
            // ignored.
            if (epsCumulated < limit) {
                totalCumulated += accumulateDiff
                epsCumulated += accumulateDiff
                currentAccumulate += accumulateDiff
            }
        }
    }

    /** 目前累積量加上先前各段累積量的總和 */
    val accumulate: Long
        get() {
            var total = currentAccumulate
            for (value in previousAccumulates) {
                total += value
            }
            return total
        }

    @Synchronized
    override fun clearHistory() {
        if (previousAccumulates.isNotNullOrEmpty()) {
            previousAccumulates.clear()
        }
    }

    @Synchronized
    override fun next(): Long {
        val total = accumulate
        // total was read before the push, so it counts currentAccumulate exactly once.
        previousAccumulates.push(currentAccumulate)
        currentAccumulate = 0L
        return total
    }

    override fun toString(): String = "Accumulator[$dramaId" +
            "_$episodeId - accumulate:$accumulate" +
            ", currentAccumulate:$currentAccumulate" +
            ", previousAccumulateList:$previousAccumulates" +
            ", epsCumulated:$epsCumulated, totalCumulated:$totalCumulated]"
}
