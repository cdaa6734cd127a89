package com.welsavo.app.brivetec.player

import com.welsavo.app.brivetec.util.ItemComparator
import com.welsavo.app.brivetec.player.ui.list.PlayerListItem
import io.reactivex.functions.Predicate

/**
 * Passes only items whose left and right data differ by ItemComparator.
 */
internal object DifferentItemFilter : Predicate<PlayerListItem> {
    override fun test(t: PlayerListItem): Boolean {
        // Skip the items that have the same data.
        return !ItemComparator.isEqual(t.left, t.right)
    }
}
