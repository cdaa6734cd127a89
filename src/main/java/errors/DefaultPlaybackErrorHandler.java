package errors;

import androidx.media3.common.PlaybackException;

import app.player2.PlayerWrapper;

/**
 * The handler a player starts with: it takes no error, so the player logs each one.
 */
public class DefaultPlaybackErrorHandler implements PlaybackErrorHandler {
    @Override
    public boolean handleError(PlayerWrapper player, PlaybackException error) {
        return false;
    }
}
