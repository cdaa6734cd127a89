/*
 * Orders ResolutionItems by resolutionParam.sortKey descending, because b's key is compared
 * against a's.
 */
package com.welsavo.app.brivetec.player

import selbenix.ResolutionItem

class RankedItemComparator<T> : Comparator<ResolutionItem> {
    override fun compare(a: ResolutionItem, b: ResolutionItem): Int =
        compareValues(b.resolutionParam.sortKey, a.resolutionParam.sortKey)
}
