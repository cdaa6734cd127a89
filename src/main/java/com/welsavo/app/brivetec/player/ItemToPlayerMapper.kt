/*
 * Maps each player list item to its data cast to PlayableMedia; data of any other type makes the
 * cast throw ClassCastException.
 */
package com.welsavo.app.brivetec.player

import com.welsavo.app.brivetec.player.media.PlayableMedia
import com.welsavo.app.brivetec.player.ui.list.PlayerListItem
import io.reactivex.functions.Function

internal object ItemToPlayerMapper : Function<PlayerListItem, PlayableMedia> {
    override fun apply(t: PlayerListItem): PlayableMedia {
        return t.data as PlayableMedia
    }
}
