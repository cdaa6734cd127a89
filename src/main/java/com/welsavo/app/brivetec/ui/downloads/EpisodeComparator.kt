/*
 * Orders DramaDetail2 records by the wrapped comparator first; on a tie, it orders them by
 * totalEpisodes ascending.
 */
package com.welsavo.app.brivetec.ui.downloads

import app.drama3.DramaDetail2

/**
 * Group into dramaId then sort with episodeId.
 */
class EpisodeComparator(private val comparator: Comparator<DramaDetail2>) :
    Comparator<DramaDetail2> {
    override fun compare(o1: DramaDetail2, o2: DramaDetail2): Int {
        val title = comparator.compare(o1, o2)
        if (title != 0) return title
        return compareValues(o1.totalEpisodes, o2.totalEpisodes)
    }
}
