/*
 * Puts ResolutionItems with a larger resolutionParam.sortKey first by comparing b against a.
 */
package com.welsavo.app.brivetec.player

import selbenix.ResolutionItem

class RankedItemDescComparator<T> : Comparator<ResolutionItem> {
    override fun compare(a: ResolutionItem, b: ResolutionItem): Int =
        compareValues(b.resolutionParam.sortKey, a.resolutionParam.sortKey)
}
