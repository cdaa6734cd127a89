/*
 * Commands the player accepts: load metadata, jump to an index, release.
 */
package app.player4

import com.welsavo.player.tv.controller.media.PlayableMetadata

interface PlaybackControl {
    fun load(playableMetadata: PlayableMetadata)

    fun seekTo2(index: Int, position: Long?)

    fun release()
}
