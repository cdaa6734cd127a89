/*
 * Identity function for RxJava chains that returns the same list of player list items, unchanged.
 */
package com.welsavo.app.brivetec.player

import com.welsavo.app.brivetec.player.ui.list.PlayerListItem
import io.reactivex.functions.Function

internal object PlayerItemListPassThrough : Function<List<PlayerListItem>, List<PlayerListItem>> {
    override fun apply(t: List<PlayerListItem>): List<PlayerListItem> {
        return t
    }
}
