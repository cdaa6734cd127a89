package search

object NearestSearch {
    /**
     * Returns the value of the ascending array nearest to target, or null for an empty array. Of
     * two values equally near, the smaller is returned.
     */
    @JvmStatic
    fun findNearest(sorted: Array<Long>, target: Long): Long? {
        if (sorted.isEmpty()) return null
        var low = 0
        var high = sorted.size - 1
        while (low < high) {
            val mid = (low + high) ushr 1
            if (sorted[mid] < target) low = mid + 1 else high = mid
        }
        // low is the first value not below target; the one before it may be nearer.
        val above = sorted[low]
        if (low > 0) {
            val below = sorted[low - 1]
            if (target - below <= above - target) return below
        }
        return above
    }
}
