/*
 * Holds one optional callback that dispatch hands a playlist cursor to; with no callback set,
 * dispatch does nothing, and clear resets it to null.
 */
package app.player4

import media.Playable
import playback.PlaylistCursor

open class PlaylistUpdater<P : Playable> {
    private var factory: PlayableFactory? = null

    private var callback: ((PlaylistCursor<P>) -> Unit)? = null

    fun clear() {
        factory = null
        callback = null
    }

    fun setCallback(callback: ((PlaylistCursor<P>) -> Unit)?) {
        this.callback = callback
    }

    fun dispatch(playlistCase: PlaylistCursor<P>) {
        callback?.invoke(playlistCase)
    }
}
