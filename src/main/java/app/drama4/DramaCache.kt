/*
 * Keeps an in-memory list of drama details with their actor names, answering keyword searches and
 * ID lookups without a network call. Callers replace the whole list through updateEntries, which
 * also stamps the time used by isExpired; both fields are volatile, so readers see a complete old
 * or new list, never a partial one. Search scores each entry with matchScore, drops non-matches,
 * and orders results by score and then by view count through two chained comparators.
 */
package app.drama4

import android.os.SystemClock
import app.drama3.DramaDetail

class DramaCache(
    private val clock: () -> Long = SystemClock::elapsedRealtime
) {
    class CacheEntry(
        val drama: DramaDetail,
        val actorNames: List<String>
    )

    companion object {
        /**
         * 21,600,000 ms is six hours.
         */
        private const val CACHE_EXPIRY_MS = 21_600_000L
    }

    @Volatile
    private var entries: List<CacheEntry> = emptyList()

    @Volatile
    private var lastUpdated: Long = 0L

    // 2 for a title prefix match, 1 for a title substring match, 0 for an actor name match, null otherwise.
    private fun matchScore(entry: CacheEntry, keyword: String): Int? {
        val title = entry.drama.title
        if (title != null && title.startsWith(keyword, ignoreCase = true)) {
            return 2
        }
        if (title != null && title.contains(keyword, ignoreCase = true)) {
            return 1
        }
        if (entry.actorNames.any { it.contains(keyword, ignoreCase = true) }) {
            return 0
        }
        return null
    }

    fun isExpired(): Boolean =
        !hasEntries() || clock.invoke() - lastUpdated >= CACHE_EXPIRY_MS

    fun hasEntries(): Boolean = entries.isNotEmpty()

    fun updateEntries(entries: List<CacheEntry>) {
        // associateBy keeps one entry per dramaId, the last one given, while the map keeps the
        // position where that ID first appeared.
        this.entries = entries
            .associateBy { it.drama.dramaId }
            .values
            .toList()
        lastUpdated = clock.invoke()
    }

    /**
     * An empty keyword prefix-matches every non-null title, so each titled entry scores 2 and the
     * whole cache is returned by view count.
     */
    fun searchEntries(keyword: String): List<DramaDetail> =
        entries.mapNotNull { entry ->
            matchScore(entry, keyword)?.let { score -> score to entry.drama }
        }
            .sortedWith(ThenByViewCountComparator(ScoreComparator()))
            .map { it.second }

    /**
     * Results follow the order of dramaIds; unknown IDs are skipped, and a repeated ID yields the
     * drama twice.
     */
    fun findDramas(dramaIds: List<String>): List<DramaDetail> {
        val dramaIdMap = entries.associateBy { entry -> entry.drama.dramaId }
        return dramaIds.mapNotNull { id -> dramaIdMap[id]?.drama }
    }

    private class ScoreComparator : Comparator<Pair<Int, DramaDetail>> {
        override fun compare(a: Pair<Int, DramaDetail>, b: Pair<Int, DramaDetail>): Int =
            compareValues(b.first, a.first)
    }

    private class ThenByViewCountComparator(
        private val comparator: Comparator<Pair<Int, DramaDetail>>
    ) : Comparator<Pair<Int, DramaDetail>> {
        override fun compare(a: Pair<Int, DramaDetail>, b: Pair<Int, DramaDetail>): Int {
            val result = comparator.compare(a, b)
            // Ties on score fall back to view count, highest first.
            return if (result != 0) result else compareValues(b.second.viewCount, a.second.viewCount)
        }
    }
}
