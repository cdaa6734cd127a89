package errors;

import androidx.media3.common.PlaybackException;

import app.player2.PlayerWrapper;

/**
 * Gets a player's errors first; true means it took the error, false leaves it to the player.
 */
public interface PlaybackErrorHandler {
    boolean handleError(PlayerWrapper player, PlaybackException error);
}
