package timeline

/**
 * Time ranges in milliseconds, as the playback events give them.
 */
object TimeRanges {

    /**
     * Merges ranges that overlap or touch into one, in ascending order of their start: 1000..2000
     * and 1500..3000 give 1000..3000; 1000..2000 and 3000..5000 stay apart.
     */
    fun consolidated(ranges: List<LongRange>): List<LongRange> {
        val result = mutableListOf<LongRange>()
        for (range in ranges.sortedBy { it.first }) {
            val last = result.lastOrNull()
            if (last != null && range.first <= last.last) {
                result[result.size - 1] = last.first..maxOf(last.last, range.last)
            } else {
                result.add(range)
            }
        }
        return result
    }
}
