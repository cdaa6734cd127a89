package app.player

import androidx.media3.common.PlaybackException

/**
 * The player's error listeners (app.player2.PlayerWrapper.addPlayerListener).
 */
interface AdPlayerListener {

    /** Told when the player fails to play. */
    interface Listener {
        fun onPlayerError(error: PlaybackException)
    }
}
