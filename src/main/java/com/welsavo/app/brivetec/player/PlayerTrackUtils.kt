package com.welsavo.app.brivetec.player

import app.player2.BitrateTrackSelection
import app.player2.PlayerWrapper

class PlayerTrackUtils {

    companion object {

        /**
         * Convenient way to retrieve the first track in a Player.
         */
        fun getFirstTrack(player: PlayerWrapper?): BitrateTrackSelection? {
            // Returns null when the player is null, its videoTracks is null, or the list is empty.
            return player?.videoTracks?.run { if (isEmpty()) null else get(0) }
        }

    }

}
