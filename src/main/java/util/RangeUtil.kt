package util

object RangeUtil {
    /**
     * Whether value lies in [start, end): the start is included, the end is not.
     */
    @JvmStatic
    fun isInRange(value: Long, start: Long, end: Long): Boolean = value >= start && value < end
}
