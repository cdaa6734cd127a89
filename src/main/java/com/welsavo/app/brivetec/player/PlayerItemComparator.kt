/*
 * Comparator that casts both elements to RankedItem and orders them by rank, with higher ranks
 * first; any other element type throws ClassCastException.
 */
package com.welsavo.app.brivetec.player

import com.welsavo.app.brivetec.player.ui.ranking.RankedItem
import java.util.Comparator

class PlayerItemComparator<T> : Comparator<T> {

    // Sorts by rank in descending order.
    override fun compare(o1: T, o2: T): Int {
        val item1 = o1 as RankedItem
        val item2 = o2 as RankedItem
        // The arguments are swapped: with o1 at rank 7 and o2 at rank 3, compareValues(3, 7) is
        // negative, so the rank-7 item sorts first.
        return compareValues(item2.info.rank, item1.info.rank)
    }
}
