/*
 * Orders resolution items by resolutionParam.value, largest first, because the arguments are
 * swapped; for example, 1080 sorts before 720.
 */
package com.welsavo.app.brivetec.player

import selbenix.ResolutionItem

internal class DescendingRankComparator : Comparator<ResolutionItem> {

    override fun compare(first: ResolutionItem, second: ResolutionItem): Int {
        return compareValues(second.resolutionParam.value, first.resolutionParam.value)
    }

}
