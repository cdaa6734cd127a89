/*
 * Sorts resolution items by descending resolutionParam.value: second is compared against first, so
 * 720 comes before 480.
 */
package com.welsavo.app.brivetec.player

import selbenix.ResolutionItem

internal class DescendingValueComparator : Comparator<ResolutionItem> {

    override fun compare(first: ResolutionItem, second: ResolutionItem): Int {
        return compareValues(second.resolutionParam.value, first.resolutionParam.value)
    }

}
