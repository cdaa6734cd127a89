package app.fast.calculator

import app.fast.schedule.ProgramCalculator
import app.logging.Logger
import kotlin.Pair

class LoopedPositionFinder(private val loopEnabled: Boolean) : ProgramCalculator<List<Long>, Int> {

    private val tag = LoopedPositionFinder::class.java.simpleName

    /**
     * @param targetTimestamp: target time to locate
     * @param startedTimestamp: time the schedule started
     * @param durationMillis: total duration; when not positive, the sum of [measurable] is used
     * @param measurable: duration of each schedule entry
     * @return index of the entry holding the target and the offset within it, or null
     */
    override fun calculate(
        targetTimestamp: Long,
        startedTimestamp: Long,
        durationMillis: Long,
        measurable: List<Long>
    ): Pair<Int, Long>? {
        // Null for an empty schedule or when the target is before the schedule start.
        if (measurable.isEmpty() || targetTimestamp < startedTimestamp) {
            return null
        }

        val totalDurationMillis = if (durationMillis <= 0) measurable.reduce { acc, long -> acc + long } else durationMillis
        // offset from the start, wrapped by the total duration when looping
        var targetRemainingAmount = with(targetTimestamp - startedTimestamp) {
            // Looping wraps the offset. For entries [1000, 2000] the total is 3000, so an offset
            // of 4500 becomes 1500.
            if (loopEnabled) rem(totalDurationMillis) else this
        }
        var index = -1
        while (true) {
            index++
            val duration = try {
                measurable[index]
            } catch (ex: IndexOutOfBoundsException) {
                // Without looping, an offset beyond the last entry walks off the list and ends
                // here.
                Logger.debug(tag, "Target position was out of the given schedule")
                return null
            } catch (ex: Exception) {
                Logger.error(tag, "Occur unexpected exception.", ex)
                return null
            }
            val remaining = targetRemainingAmount - duration
            // An offset equal to an entry's end stays in that entry. An offset of 1500 gives index
            // 1 with 500 into it.
            if (remaining <= 0) {
                return Pair(index, targetRemainingAmount)
            }
            targetRemainingAmount = remaining
        }
    }
}
